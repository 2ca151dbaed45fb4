/*
 * Callback a sticker view uses to ask its host for a deletion.
 */
package com.lordavik.gestures;

public interface DeleteRequestListener {
	public void requestDelete();
}
