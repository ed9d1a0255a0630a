/*
 * Static helpers that close or release IO resources without throwing, plus small file-copy,
 * stream-to-string and logcat helpers. Each type-specific closer skips null and logs an
 * IOException through Logger instead of propagating it. closeAll passes each argument to
 * closeObject, which picks the matching closer by runtime type. writeBytes and copyFile are the
 * exceptions: their IOExceptions reach the caller.
 */
package com.qihoo360.bobao.util;

import android.database.Cursor;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * IO工具类
 */
public final class IoUtils {

    private IoUtils() {}

    /**
     * A null cursor or one that is already closed is left alone.
     */
    public static void closeCursor(Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    /**
     * FileOutputStream truncates an existing file before writing. An IOException from open, write
     * or close propagates, and the finally still closes the stream when the write fails.
     */
    public static void writeBytes(File file, byte[] datas) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(datas);
        } finally {
            out.close();
        }
    }

    /**
     * The close error is logged and swallowed, so this can run inside a finally block without
     * hiding the exception that got there first.
     */
    public static void closeOutputStream(final OutputStream os) {
        if (os != null)
            try {
                os.close();
            } catch (IOException e) {
                Logger.printException(e);
            }
    }

    public static void closeReader(final Reader r) {
        if (r != null)
            try {
                r.close();
            } catch (IOException e) {
                Logger.printException(e);
            }
    }

    public static void closeWriter(final Writer w) {
        if (w != null)
            try {
                w.close();
            } catch (IOException e) {
                Logger.printException(e);
            }
    }

    /**
     * Process is not closed but destroyed, which ends the child process itself.
     */
    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }

    public static void closeServerSocket(ServerSocket socket) {
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
            } catch (IOException e) {
                Logger.printException(e);
            }
        }
    }

    /**
     * Any socket that is not yet closed is closed, whether or not it was ever connected.
     */
    public static void closeSocket(Socket socket) {
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
            } catch (IOException e) {
                Logger.printException(e);
            }
        }
    }

    /**
     * If opening destFile throws, os is still null and only the source is closed. The nested
     * finally closes os even when is.close() throws. A 2500-byte file is copied in chunks of 1024,
     * 1024 and 452 bytes, and the loop ends when read returns -1.
     */
    public static void copyFile(File srcFile, File destFile) throws IOException {
        InputStream is = new FileInputStream(srcFile);
        OutputStream os = null;
        try {
            os = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            try {
                is.close();
            } finally {
                if (os != null) {
                    os.close();
                }
            }
        }
    }

    public static void closeInputStream(final InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                Logger.printException(e);
            }
        }
    }

    public static void closeRandomAccessFile(final RandomAccessFile raf) {
        if (raf != null) try {
            raf.close();
        } catch (IOException e) {
            Logger.printException(e);
        }
    }

    /**
     * Returns null for null input and "" for an empty stream. Every line gets "\n" appended, so
     * "a\r\nb" becomes "a\nb\n". On an IOException the text read so far is returned.
     * InputStreamReader is built without a charset, so the platform default decodes the bytes.
     */
    public static String readToString(InputStream is) {
        if (is == null)
            return null;

        @SuppressWarnings("IOResourceOpenedButNotSafelyClosed")
        final BufferedReader r = new BufferedReader(new InputStreamReader(is), 16 * 1024);
        final StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = r.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            Logger.printException(e);
        } finally {
            // Both the reader and the raw stream are closed whether or not reading failed.
            closeAll(r, is);
        }
        return sb.toString();
    }

    public static void close(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.printException(e);
            }
        }
    }

    /**
     * close objects.
     */
    public static void closeAll(final Object... objects) {
        // Arguments are closed in order, and null entries are skipped. An argument of an
        // unsupported type throws a RuntimeException partway through, and later arguments are then
        // not reached.
        for (Object obj : objects)
            closeObject(obj);
    }

    /**
     * 读取 Logcat 信息
     */
    public static InputStream readLogcat() throws IOException, InterruptedException {
        // "-d" dumps the current log and exits. Merging stderr into stdout means the returned
        // stream carries error output too. Only the stream is returned, not the Process.
        ProcessBuilder processBuilder = new ProcessBuilder("logcat", "-d");
        processBuilder.redirectErrorStream(true);
        Process process = processBuilder.start();
        return process.getInputStream();
    }

    private static void closeObject(final Object obj) {
        if (obj == null)
            return;
        // Streams, readers, writers, RandomAccessFile and sockets are all Closeable, so they are
        // tested before the final Closeable branch and get their type-specific closer. Process is
        // not Closeable, so it needs its own branch to be destroyed.
        if (obj instanceof InputStream)
            closeInputStream((InputStream) obj);
        else if (obj instanceof OutputStream)
            closeOutputStream((OutputStream) obj);
        else if (obj instanceof Writer)
            closeWriter((Writer) obj);
        else if (obj instanceof Reader)
            closeReader((Reader) obj);
        else if (obj instanceof RandomAccessFile)
            closeRandomAccessFile((RandomAccessFile) obj);
        else if (obj instanceof Socket)
            closeSocket((Socket) obj);
        else if (obj instanceof ServerSocket)
            closeServerSocket((ServerSocket) obj);
        else if (obj instanceof Process)
            destroyProcess((Process) obj);
        else if (obj instanceof Cursor)
            closeCursor((Cursor) obj);
        else if(obj instanceof Closeable)
            close((Closeable) obj);
        else {
            // Any other type, for example a String, is logged and then rejected with an unchecked
            // exception.
            Logger.printError("不支持的关闭!");
            throw new RuntimeException("不支持的关闭!");
        }
    }

}
