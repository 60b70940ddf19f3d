/*
 * Carries three values fixed at construction; a receiver can compare getBridgeId with its own
 * bridge to ignore events from other screens, and must parse target itself when it holds a numeric
 * id.
 */
package com.telmevo.app.result;

/**
 * Posted by WebBridge when a page asks to open an object. bridgeId tells which screen's bridge
 * raised it, objectType is a ContentType code and target is the object id as text, or the URL for
 * an image.
 */
public class ObjChangeEvent {

	private int bridgeId;
	private String target;
	private int objectType;

	public ObjChangeEvent(int bridgeId, String target, int objectType) {
		this.bridgeId = bridgeId;
		this.target = target;
		this.objectType = objectType;
	}

	public int getBridgeId() {
		return bridgeId;
	}

	public int getObjectType() {
		return objectType;
	}

	public String getTarget() {
		return target;
	}

}
