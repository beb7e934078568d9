package com.dormerel.learningjapanese.model;

/**
 * EventBus event posted when an answer run ends; HomeFragment reloads the home data on it.
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
