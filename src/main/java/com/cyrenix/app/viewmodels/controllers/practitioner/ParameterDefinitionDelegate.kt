/*
 * Wraps a data source definition as a ParameterDefinition and forwards every interface member to
 * it.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition
import com.cyrenix.app.db.mp.MeasurableParametersDataSource

class ParameterDefinitionDelegate(val definition: MeasurableParametersDataSource.Definition) : ParameterDefinition by definition
