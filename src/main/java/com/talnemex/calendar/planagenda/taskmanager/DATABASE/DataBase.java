/*
 * Room database exposing four DAOs through a single process-wide instance. getInstance uses
 * double-checked locking on the volatile field, so only one database is built, from the
 * application context rather than the caller's context. allowMainThreadQueries lets DAO calls run
 * on the UI thread.
 */
package com.talnemex.calendar.planagenda.taskmanager.DATABASE;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.MemoDao;
import app.data.DayStickerDao;
import app.data.TaskDao;
import app.data.TaskInstanceDao;

public  abstract class DataBase extends RoomDatabase{
    public abstract MemoDao memoDao();
    public abstract DayStickerDao dayStickerDao();
    public abstract TaskDao taskDao();
    public abstract TaskInstanceDao taskInstanceDao();
    public static volatile DataBase instance;

    public static DataBase getInstance(Context context){
        if(instance == null){
            synchronized (DataBase.class){
                if(instance == null){
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                                    DataBase.class,"TASK_DATABASE")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }

        return instance;
    }

}
