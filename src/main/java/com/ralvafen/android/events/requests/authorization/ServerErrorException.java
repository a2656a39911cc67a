package com.ralvafen.android.events.requests.authorization;

/**
 * Exception which could refer to custom server errors.
 */
public class ServerErrorException extends Throwable {
}
