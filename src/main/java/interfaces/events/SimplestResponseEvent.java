package interfaces.events;

import interfaces.codes.EventResult;

public interface SimplestResponseEvent {

	EventResult getResult();
}
