/*
 * Writes one object to a file with Java serialization and reads it back. Both methods catch their
 * stream and class-lookup failures, log them at fatal level and close streams in finally. Those
 * failures therefore never reach the caller.
 */
package com.cloud.api;

import com.hikvision.common.logging.Log4J;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.log4j.Logger;

public class SerializableUtils {
    private static final Logger log = Logger.getLogger(SerializableUtils.class);

    /**
     * 将给定对象存放在文件中
     *
     * @param path       文件路径
     * @param serializer 对象
     */
    public static final void saveObject(String path, Object serializer) {
        // Opening the output stream creates the file at path or overwrites it.
        File f = new File(path);
        FileOutputStream fos = null;
        ObjectOutputStream os = null;
        try {
            fos = new FileOutputStream(f);
            os = new ObjectOutputStream(fos);
            os.writeObject(serializer);
        } catch (FileNotFoundException e) {
            log.fatal(Log4J.getErrorInfoFromException(e));
        } catch (IOException e) {
            log.fatal(Log4J.getErrorInfoFromException(e));
        } finally {
            // The object stream is closed first, so its buffered bytes are flushed into the file
            // stream before that stream closes.
            try {
                if (os != null)
                    os.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                log.fatal(Log4J.getErrorInfoFromException(e));
            }
        }
    }


    /**
     * 从给定path的文件中读取对象
     *
     * @param path 文件路径
     * @return 读取的对象，文件不存在或读取失败时为 null
     */
    public static final Object restoreObject(String path) {
        FileInputStream fis = null;
        ObjectInputStream is = null;
        Object voo = null;
        File f = new File(path);
        // A missing file skips reading and returns null, the same result as a failed read, so
        // callers cannot tell the two cases apart.
        if (f.exists()) {
            try {
                fis = new FileInputStream(f);
                is = new ObjectInputStream(fis);
                // The object is returned uncast, so the caller must cast it to the type that was
                // saved.
                voo = is.readObject();
            } catch (FileNotFoundException e) {
                log.fatal(Log4J.getErrorInfoFromException(e));
            } catch (StreamCorruptedException e) {
                log.fatal(Log4J.getErrorInfoFromException(e));
            } catch (IOException e) {
                log.fatal(Log4J.getErrorInfoFromException(e));
            } catch (ClassNotFoundException e) {
                log.fatal(Log4J.getErrorInfoFromException(e));
            } finally {
                try {
                    if (is != null)
                        is.close();
                    if (fis != null)
                        fis.close();
                } catch (IOException e) {
                    log.fatal(Log4J.getErrorInfoFromException(e));
                }
            }
        }
        return voo;

    }

}
