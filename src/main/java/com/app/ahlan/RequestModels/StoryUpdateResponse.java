package com.app.ahlan.RequestModels;

/**
 * Answer of the story-read call. The app only reports the story as read and ignores what comes
 * back, so no key of the answer is kept.
 */
public class StoryUpdateResponse {
}
