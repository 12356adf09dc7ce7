package eltero;

import android.media.AudioRecord;

import java.lang.reflect.Method;

/**
 * Available only when the base check passes and AudioRecord.startRecording can be found and
 * checked.
 */
public class AudioRecordHook extends BaseHook {

    @Override
    public boolean checkAvailable() {
        boolean flag = false;
        try {
            if (!super.checkAvailable()) {
                return flag;
            }
            Method method = ReflectHelper.findMethod(AudioRecord.class, "startRecording");
            flag = checkMethod(key, method);
        } catch (Throwable e) {
        }
        return flag;
    }


    public AudioRecordHook(String key) {
        super(key);
    }

}
