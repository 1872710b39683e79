/*
 * Writes log entries to text files on one background thread, and can compress and upload those
 * files or trim them when they grow too large. doPrintlnFile starts the ThreadWorker on first use
 * and puts each entry on a queue. The worker thread takes entries one at a time, works out the
 * current file (preferring the most recently modified .txt already in the folder), makes sure the
 * file and its writer exist, and then handles size and upload. Finally it writes the entry if its
 * level passes the interceptor. The upload switch, the isUpload flag and the writer are shared
 * between callers, the worker thread and the upload callbacks, while lastUploadTime is static and
 * shared by every instance. Instances are made only through Builder, which fills unset settings
 * with DefaultsLogFactory values.
 */
package com.pribefen.android.utils.log;

import com.pribefen.android.libs.net.NetCallBack;
import com.pribefen.android.libs.net.UrlConst;
import com.pribefen.android.libs.net.UrlHttpUtil;
import com.pribefen.android.libs.utils.Util;
import com.pribefen.android.utils.YFLog;
import com.pribefen.android.utils.YFUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

public class LogFileWorker{

    /**
     * Filled by doPrintlnFile from any thread and drained only by the worker thread through take.
     */
    private final LinkedBlockingQueue<LogFileBean> logsQueue = new LinkedBlockingQueue<>();
    private final ThreadWorker worker;
    // 自定义日志存放路径
    private final String dir;
    // 日志最大大小
    private final long logMaxSize;
    // 上报日志间隔时间
    private final int logUploadIntervalTime;
    // 指定日志文件名称
    private final FileNameGenerator fileNameGenerator;
    // 日志内容生成器
    private final LogContentGenerator logContentGenerator;
    // 打印本地文件日志等级拦截器
    private final LogLevelInterceptInterface logLevelInterceptInterface;
    /**
     * Zero means not yet set; checkToUploadLogFile sets it to the current time on its first call,
     * so the interval counts from the first written entry.
     */
    private static volatile long lastUploadTime;
    /**
     * When on, files are zipped and uploaded. When off, a file over logMaxSize is recreated empty
     * instead.
     */
    private volatile boolean sUploadLog2FileSwitch = false;

    /**
     * Appends to the current log file; reset to null by closeWriter so that the next entry opens a
     * new one.
     */
    private BufferedWriter currBufferedWriter = null;
    /**
     * True from doUploadFile until either callback runs, so no new upload starts while one is
     * pending.
     */
    private volatile boolean isUpload;

    private LogFileWorker(Builder builder) {
        dir = builder.folderPath;
        logMaxSize = builder.logMaxSize;
        logUploadIntervalTime = builder.logUploadIntervalTime;
        fileNameGenerator = builder.logFileNameGenerator;
        logContentGenerator = builder.logContentGenerator;
        logLevelInterceptInterface = builder.logLevelInterceptInterface;
        // The folder is created up front; checkLogFile creates it again if it disappears later.
        checkLogFolder(new File(dir));
        worker = new ThreadWorker();
    }

    public class ThreadWorker implements Runnable {

        private volatile boolean started;

        private ThreadWorker() {}

        /**
         * Interruption while waiting to put is only printed, and that entry is dropped.
         */
        public void enqueue(LogFileBean logBean) {
            try {
                logsQueue.put(logBean);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public boolean isStarted() {
            synchronized (this) {
                return started;
            }
        }

        @Override
        public void run() {
            doWriterWorker();
        }

        /**
         * 文件写入
         */
        private void doWriterWorker() {
            try {
                // 当前写入路径
                String currLogFile = getLogFileName();
                // 获取是否有历史记录，如果有，优先使用历史日志文件
                File historyFile = new File(dir);
                File[] historyLogFiles = historyFile.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        return f.isFile() && f.getName().endsWith(".txt");
                    }
                });
                // listFiles returns null when dir is not a readable directory, so in that case the
                // freshly generated name is kept.
                if (historyFile.isDirectory() && historyLogFiles != null && historyLogFiles.length > 0) {
                    YFLog.high("has history log file.");
                    // Picks the newest file, e.g. files modified at 100 and 250 give the one at
                    // 250; ties keep the earlier array entry.
                    File latestLogFile = historyLogFiles[0];
                    for (File f : historyLogFiles) {
                        if (f.lastModified() > latestLogFile.lastModified()) latestLogFile = f;
                    }
                    currLogFile = latestLogFile.getAbsolutePath();
                }
                LogFileBean logInfo;
                // take blocks while the queue is empty, so the loop ends only through the return
                // below or an exception.
                while ((logInfo = logsQueue.take()) != null) {
                    // 检查log文件
                    File logFile = checkLogFile(currLogFile);
                    // Closes the writer and ends the thread when the file could not be created.
                    if (logFile == null) {
                        closeWriter();
                        YFLog.error("writer log error,logFile is null,return.");
                        return;
                    }
                    // Opened here for a reused history file; checkLogFile already opens one when
                    // it had to create the file.
                    if (currBufferedWriter == null) {
                        createBufferedWriter(logFile);
                    }
                    // 检查文件大小，上报关闭时超过则需要删除
                    File file = checkIfNeedClear(currLogFile, logFile);
                    if (file == null) {
                        YFLog.error("checkIfNeedClear error,logFile is null,return.");
                    }
                    // 检查是否需要上传日志
                    currLogFile = checkToUploadLogFile(currLogFile, file);
                    // 写入打印日志
                    printlnLog2File(logInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                YFLog.error("writer log error:" + e);
                // Reset under the same lock that start uses, so a later doPrintlnFile launches a
                // new thread.
                synchronized (this) {
                    started = false;
                }
            }
        }

        /**
         * 检查是否需要上传日志
         *
         * @param currLogFile 当前日志
         * @param logFile 当前日志文件句柄
         */
        private String checkToUploadLogFile(String currLogFile, final File logFile) {
            // 日志上报是否开启，日志是否存在，距离上次上报超过上报间隔时间，或者文件大小大于最大日志定义大小，即上报
            if(lastUploadTime == 0){
                lastUploadTime = System.currentTimeMillis();
            }
            long c = System.currentTimeMillis() - lastUploadTime;
            // Example: with an interval of 60000 and lastUploadTime 1000, a call at 62000 gives c
            // = 61000, which exceeds 60000, so an upload starts even if the file is small.
            if (sUploadLog2FileSwitch && !isUpload && YFUtil.isFileExit(currLogFile) && logFile != null
                    && (c > logUploadIntervalTime || isOverSize(currLogFile))) {
                // Restarted before zipping, so a zip or upload failure still waits a full interval
                // before the next try.
                lastUploadTime = System.currentTimeMillis();
                try {
                    // 1. 将文件打包
                    String zipFileName = new File(dir).getAbsolutePath() + "/" + Util.getFileNameWithoutExtension(logFile) + ".zip";
                    Util.zipFolder(currLogFile, zipFileName);
                    final File zipFilePath = new File(zipFileName);
                    // 2. 上传至服务器，并删除文件
                    currLogFile = getLogFileName();
                    doUploadFile(zipFilePath, new NetCallBack.NetCallBackString() {
                        @Override
                        public void onResponse(final String response) {
                            isUpload = false;
                            // Only success deletes the text file and the zip; onFailure just
                            // clears the flag and leaves both on disk.
                            doUploadSuccess(logFile, zipFilePath);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            isUpload = false;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return currLogFile;
        }

        /**
         * 上传成功，则删除文件
         *
         * @param logFile 日志文件
         * @param zipFile 文件压缩包
         */
        private void doUploadSuccess(File logFile, File zipFile) {
            if (logFile.exists()) {
                logFile.delete();
            }
            if (zipFile.exists()) {
                zipFile.delete();
            }
        }

        /**
         * 文件是否需要清理，如果上报关闭时，判断文件是否日志文件是否大于最大文件，如果大于，进行文件删除
         *
         * @param currLogFile 当前日志路径
         * @param logFile     当前日志文件
         * @return File
         */
        private File checkIfNeedClear(String currLogFile, File logFile) {
            File file = logFile;
            try {
                // Applies only while uploads are off; with uploads on, an oversized file is
                // handled by the upload check instead.
                if (isOverSize(currLogFile) && !sUploadLog2FileSwitch) {
                    YFLog.debug("file size has max and uploadSwitch is off");
                    // Deletes the file and creates it again empty at the same path, so its earlier
                    // entries are discarded.
                    file = reCreateLogFile(currLogFile);
                    if (file != null) {
                        createBufferedWriter(file);
                    } else {
                        closeWriter();
                        YFLog.error("reCreateLogFile error");
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                YFLog.error("checkIfNeedClear error:" + e);
            }
            return file;
        }

        /**
         * 重新创建新文件
         *
         * @param currLogFile 当前日志文件路径
         * @return File
         */
        private File reCreateLogFile(String currLogFile) {
            try {
                File file = new File(currLogFile);
                if (file.exists()) {
                    file.delete();
                }
                // Any failure here ends in a null return, which checkIfNeedClear treats as fatal
                // for the writer.
                file.createNewFile();
                return file;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 日志文件检查，防止用户意外删除日志后，清理逻辑出现异常
         *
         * @param currLogFile 当前日志路径
         * @return File
         */
        private File checkLogFile(String currLogFile) {
            File file = null;
            try {
                // Covers a new path after an upload and a file deleted from outside: the folder is
                // recreated, then the file, and the writer is moved to it.
                if (!YFUtil.isFileExit(currLogFile)) {
                    // 如果文件夹不存在，则需要创建
                    checkLogFolder(new File(dir));
                    file = new File(currLogFile);
                    file.createNewFile();
                    Util.closeIO(currBufferedWriter);
                    createBufferedWriter(file);
                } else {
                    file = new File(currLogFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
                YFLog.error("checkLogFile error:" + e);
            }
            return file;
        }

        /**
         * 创建文件writer
         *
         * @param logFile 日志文件
         */
        private void createBufferedWriter(File logFile) throws FileNotFoundException, UnsupportedEncodingException {
            // Append mode, so reopening a writer on an existing file continues after its content;
            // text is encoded as UTF-8.
            currBufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), "utf-8"));
        }

        /**
         * Holds the same lock as isStarted and the error path, and rechecks started, so concurrent
         * callers create only one thread.
         */
        public void start() {
            synchronized (this) {
                if (started) return;
                new Thread(this).start();
                started = true;
            }
        }
    }

    /**
     * check the folder has exist, if not will create folder
     */
    private void checkLogFolder(File filePath) {
        if (filePath == null) return;
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
    }

    /**
     * 关闭写入流
     */
    private void closeWriter() {
        // Nulling the field lets doWriterWorker notice and reopen a writer on the next entry.
        if (currBufferedWriter != null) {
            Util.closeIO(currBufferedWriter);
            currBufferedWriter = null;
        }
    }

    /**
     * 上传文件到服务器
     *
     * @param file 文件
     */
    private void doUploadFile(File file, NetCallBack<?> callback) {
        // Set before the request so that checkToUploadLogFile skips new uploads until a callback
        // clears it.
        isUpload = true;
        // The upload name adds a tilde and the current time, e.g. name.zip is sent as name~03-14
        // 09_05_07.zip.
        String fileName = Util.getFileNameWithoutExtension(file) + "~" +
                new SimpleDateFormat("MM-dd HH_mm_ss", Locale.getDefault()).format(new Date()) + ".zip";
        String signKey = fileName + ":LOG_SIGN_SECRET_PLACEHOLDER";
        // The sign is the md5 of the upload name plus a fixed suffix, passed in the query string
        // with device_type=0.
        String sign = Util.md5(signKey);
        UrlHttpUtil.uploadFile(UrlConst.getUploadLog() + "?sign=" + sign + "&device_type=0", file, fileName, "file", "application/zip", callback);
    }

    /**
     * 生成文件路径
     *
     * @return 文件路径
     */
    private String getLogFileName() {
        // The .txt ending matches the filter doWriterWorker uses to find history files.
        return dir + "/" + fileNameGenerator.generateFileName(new Date()) + ".txt";
    }

    /**
     * 文件是否超过指定大小
     *
     * @param fileName 文件路径
     * @return true 超出 false 未超过
     */
    private boolean isOverSize(String fileName) {
        // Strictly greater, so a file exactly at logMaxSize still counts as within the limit.
        return YFUtil.getFileSize(new File(fileName)) > logMaxSize;
    }

    /**
     * 日志写入本地
     *
     * @param logInfo 日志信息
     */
    private void printlnLog2File(LogFileBean logInfo) {
        if (currBufferedWriter == null) {
            YFLog.error("printlnLog2File currBufferedWriter is null, return");
            return;
        }
        // 根据内容生成器设置内容
        if (logInfo.level < logLevelInterceptInterface.logLevelIntercept()) return;
        try {
            currBufferedWriter.write(
                    logContentGenerator.generateLogContent(logInfo)
            );
            // Flushed after every entry so the content is on disk before the file is zipped.
            currBufferedWriter.flush();
        } catch (Exception e) {
            YFLog.error("printlnLog2File error.e:" + e);
        }
    }

    /**
     * Starts the worker lazily on the first entry.
     */
    public void doPrintlnFile(LogFileBean logBean) {
        if (!worker.isStarted()) {
            worker.start();
        }
        worker.enqueue(logBean);
    }

    /**
     * Read by the worker thread when it handles the next entry.
     */
    public void switchUploadLogFile(boolean open) {
        sUploadLog2FileSwitch = open;
    }

    /**
     * Also closes the writer; if the worker is still running, its next entry reopens a writer on
     * the same file.
     */
    public void closeLog2FileSwitch() {
        sUploadLog2FileSwitch = false;
        closeWriter();
    }

    public static class Builder {
        // 默认日志存放文件夹名称
        String folderPath;
        // 默认日志最大容量
        long logMaxSize = 5242880L;
        // 默认日志上传间隔
        int logUploadIntervalTime = 60000;
        // 指定日志文件名称
        FileNameGenerator logFileNameGenerator;
        // 指定日志文件内容
        LogContentGenerator logContentGenerator;
        // 打印日志等级拦截
        LogLevelInterceptInterface logLevelInterceptInterface;

        /**
         * LogFileWorker
         *
         * @param folderPath file log folder path
         */
        public Builder(String folderPath) {
            // The folder path is never defaulted by fillEmptyFields.
            this.folderPath = folderPath;
        }

        public Builder logMaxSize(long logMaxSize) {
            this.logMaxSize = logMaxSize;
            return this;
        }

        public Builder logUploadIntervalTime(int logUploadIntervalTime) {
            this.logUploadIntervalTime = logUploadIntervalTime;
            return this;
        }

        public Builder logFileNameGenerator(FileNameGenerator logFileNameGenerator) {
            this.logFileNameGenerator = logFileNameGenerator;
            return this;
        }

        public Builder logContentGenerator(LogContentGenerator logContentGenerator) {
            this.logContentGenerator = logContentGenerator;
            return this;
        }

        public Builder logLevelIntercept(LogLevelInterceptInterface logLevelInterceptInterface) {
            this.logLevelInterceptInterface = logLevelInterceptInterface;
            return this;
        }

        /**
         * Defaults are filled in before the constructor creates the folder and the worker.
         */
        public LogFileWorker build() {
            fillEmptyFields();
            return new LogFileWorker(this);
        }

        /**
         * Null generators and a zero size or interval count as unset and take DefaultsLogFactory
         * values.
         */
        private void fillEmptyFields() {
            if (logContentGenerator == null) {
                logContentGenerator = DefaultsLogFactory.createLogContentGenerator();
            }
            if (logFileNameGenerator == null) {
                logFileNameGenerator = DefaultsLogFactory.createFileNameGenerator();
            }
            if (logMaxSize == 0) {
                logMaxSize = DefaultsLogFactory.createLogMaxSize();
            }
            if (logUploadIntervalTime == 0) {
                logUploadIntervalTime = DefaultsLogFactory.createLogUploadIntervalTime();
            }
            if (logLevelInterceptInterface == null) {
                logLevelInterceptInterface = DefaultsLogFactory.createLogLevel();
            }
        }
    }
}
