package com.cyrenix.app.db.mp.sqlite;

/**
 * Declares no fields or methods, so it adds no behavior of its own.
 */
class MeasurableParametersDatabase$61 {
}
