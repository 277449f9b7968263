/*
 * Records one error of a synchronization task: the task id, when it happened and the error text.
 * No constructor is declared, so Java supplies the empty default.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import java.util.Date;

public class SynchronizationTaskErrorEntity {
    public Long task_id;
    public Date errortime;
    public String error;

    @Override
    public String toString() {
        return "SynchronizationTaskErrorEntity{" +
                "task_id=" + task_id +
                ", errortime=" + errortime +
                ", error='" + error + '\'' +
                '}';
    }
}
