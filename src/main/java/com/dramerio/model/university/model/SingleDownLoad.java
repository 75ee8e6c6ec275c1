package com.dramerio.model.university.model;

import java.io.Serializable;

/**
 * One saved course download: the video's address and target file, and how far it has got.
 * downloadId is FileDownloader's id for videoUrl and videoPath.
 */
public class SingleDownLoad implements Serializable {
    public int downloadId;
    public String videoName;
    public String videoUrl;
    public String videoPath;
    public String coverUrl;
    public long soFarBytes;
    public long totalBytes;
}
