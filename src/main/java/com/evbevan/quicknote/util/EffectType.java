package com.evbevan.quicknote.util;

/**
 * The sound effects of the app. SoundEffectPlayer looks up the loaded sound of an effect by its
 * nativeInt.
 */
public enum EffectType {
	DragPickup(0), Erase(1), InsertCommit(2), Pop(3), StringScale1(4), Stringmelody1(5), Stringmelody3(6),
	SwipeAbort(7), SwitchPanel(8), Swooshtap(9);

	public final int nativeInt;

	EffectType(int nativeInt) {
		this.nativeInt = nativeInt;
	}
}
