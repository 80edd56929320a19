// Stand-in for the note sender service of the sibling app com.evbevan.weiji, which hands its notes to the import.
// Its notes are those of the JSON file that system property stub.weiji.notes names, read on each call: a list of
// {"content", "createTime", "remindTime", "isRemind"}; with the property unset it gives none (null).
package com.evbevan.weiji.sender.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import org.eclipse.szqd.shanji.core.Note;
import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import unnamed.NoteSenderStub;

public class NoteSenderService extends Service {
    private final IBinder binder = new NoteSenderStub() {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public Note[] getNotes() throws RemoteException {
            String file = System.getProperty("stub.weiji.notes");
            if (file == null) {
                return null;
            }
            try {
                JSONArray list = new JSONArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                Note[] notes = new Note[list.length()];
                for (int i = 0; i < notes.length; i++) {
                    JSONObject o = list.getJSONObject(i);
                    notes[i] = new Note();
                    notes[i].setContent(o.getString("content"));
                    notes[i].setCreateTime(o.getLong("createTime"));
                    notes[i].setRemindTime(o.isNull("remindTime") ? null : o.getString("remindTime"));
                    notes[i].setIsRemind(o.optInt("isRemind"));
                }
                return notes;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
