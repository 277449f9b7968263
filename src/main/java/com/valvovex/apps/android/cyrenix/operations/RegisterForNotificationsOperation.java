/*
 * Registers this installation for notifications. It gets the installation id and a Firebase
 * registration token, then patches the user's account with a userAgent list: each existing agent
 * re-sent by name, plus a new entry for this installation carrying the token. It then refreshes
 * the user entity and saves the token in preferences. It returns null.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.Installation;
import com.valvovex.apps.android.cyrenix.fcm.FirebaseHelper;
import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.List;

public class RegisterForNotificationsOperation extends APIClientUpdateOperation {

	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {

		final Resource drupalUserEntity = client.getAuthenticatedUser();
		
		final Resource userAccount = (Resource) UserHelper.getAccount(drupalUserEntity);
		final String installationID = Installation.id(context);
		// blockingGet waits on the calling thread until the token is available, so no patch is
		// built before then.
		final String gcmRegistrationToken = FirebaseHelper.getInstanceId().blockingGet();
		
		// Update user's entity with current installationID and gcm registration token
		final Entity toPatch = client.newEntity();
		
		// Re-add the user's existing user agents by name
		final List<Entity> collectedUserAgents = UserHelper.getUserAgents(drupalUserEntity);
		// Existing agents are re-sent with their name only, and none of their other properties go
		// into the patch.
		if (collectedUserAgents != null && !collectedUserAgents.isEmpty()) {
			for (Entity collectedUserAgent : collectedUserAgents) {
				toPatch.newObjectForProperty("userAgent").
						setDataForProperty("name", collectedUserAgent.getDataForProperty("name"));
			}
		}
		
		// This installation is appended last with its token. If its id equals an existing agent's
		// name, both entries are sent.
		toPatch.newObjectForProperty("userAgent").
				setDataForProperty("name", installationID).
				setDataForProperty("gcmRegistrationToken", gcmRegistrationToken);
		// The patch targets the account resource, while the refresh below is on the user entity.
		userAccount.patch(toPatch);

		// Update user entity
		drupalUserEntity.refresh();

		// Save new token
		PreferencesHelper.saveGCMRegistrationToken(gcmRegistrationToken, context);
		
		return null;
	}
}
