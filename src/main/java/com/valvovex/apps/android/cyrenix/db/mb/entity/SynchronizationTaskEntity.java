/*
 * Describes one queued synchronization task: its id, the business and object Uris it concerns, a
 * task name, when it was queued and an error count. All fields are public reference or boxed types
 * and stay null until set.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import java.util.Date;

public class SynchronizationTaskEntity {
    public Long task_id;
    public Uri medicalbusiness_uri;
    public Uri object_uri;
    public String taskname;
    public Date queuedtime;
    public Integer errorcount;

    public SynchronizationTaskEntity() {
    }

    @Override
    public String toString() {
        return "SynchronizationTaskEntity{" +
                "task_id=" + task_id +
                ", medicalbusiness_uri=" + medicalbusiness_uri +
                ", object_uri=" + object_uri +
                ", taskname='" + taskname + '\'' +
                ", queuedtime=" + queuedtime +
                ", errorcount=" + errorcount +
                '}';
    }
}
