/*
 * Callback contract for receiving a registration id as a string.
 */
package com.soldanor.rs2;

public interface GCMInterface {
	public void mOnRegistered(String regId);
}
