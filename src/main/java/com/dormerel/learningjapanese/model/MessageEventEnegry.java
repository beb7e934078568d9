package com.dormerel.learningjapanese.model;

/**
 * EventBus event posted when the user has no energy left to answer; MainActivity opens the
 * energy panel on it.
 */
public class MessageEventEnegry {

    private String message;

    public MessageEventEnegry(String message) {
        this.message = message;
    }
}
