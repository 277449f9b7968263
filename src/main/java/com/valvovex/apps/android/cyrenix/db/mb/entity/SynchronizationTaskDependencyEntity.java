/*
 * Holds two boxed Long task ids, task_id and dependsontask_id, as one dependency record; both are
 * null until set, and toString prints them.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

public class SynchronizationTaskDependencyEntity {
    public Long task_id;
    public Long dependsontask_id;

    public SynchronizationTaskDependencyEntity() {
    }

    @Override
    public String toString() {
        return "SynchronizationTaskDependencyEntity{" +
                "task_id=" + task_id +
                ", dependsontask_id=" + dependsontask_id +
                '}';
    }
}
