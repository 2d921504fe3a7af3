package com.app.ahlan.data_save;

/**
 * Declared by the sign-in screens next to Encryptor for reading saved credentials; nothing calls
 * it.
 */
public class Decryptor {
}
