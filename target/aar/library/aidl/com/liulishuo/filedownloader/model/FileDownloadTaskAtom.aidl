package com.liulishuo.filedownloader.model;

parcelable FileDownloadTaskAtom;