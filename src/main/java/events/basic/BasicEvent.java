/*
 * Base event holding a source identity and a description, both fixed at construction and returned
 * unchanged by the getters.
 */
package events.basic;

import interfaces.events.Event;

public class BasicEvent implements Event {

	protected final String sourceIdentity;

	protected final String description;

	public BasicEvent(String sourceIdentity, String description) {
		this.sourceIdentity = sourceIdentity;
		this.description = description;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getSourceIdentity() {
		return sourceIdentity;
	}
}
