package com.app.ahlan.data_save;

/**
 * Declared by the sign-in screens next to Decryptor for saving credentials; nothing calls it.
 */
public class Encryptor {
}
