/*
 * Wraps a data source group as a ParameterGroup and forwards every interface member to it.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.valvovex.apps.android.cyrenix.common.models.ParameterGroup
import com.cyrenix.app.db.mp.MeasurableParametersDataSource

class ParameterGroupDelegate(val group: MeasurableParametersDataSource.Group) : ParameterGroup by group
