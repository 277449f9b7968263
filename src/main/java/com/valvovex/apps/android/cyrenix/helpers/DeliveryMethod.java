/*
 * Names two delivery choices as enum constants: pick-up in store and mail.
 */
package com.valvovex.apps.android.cyrenix.helpers;

public enum DeliveryMethod
{
	PickUpInStore,
	Mail
}
