/*
 * Names a file by its path plus an origin flag, with value equality over both fields, and converts
 * that into a string a loader can open.
 */
package com.prilaren.vavcomposition.utils.file;

import java.io.File;
import java.util.Objects;

public class FileLocation {

    public String path;
    /**
     * default 0: files
     * 1: asset
     */
    public int fileFrom;

    public FileLocation() {
    }

    public FileLocation(String path, int fileFrom) {
        this.path = path;
        this.fileFrom = fileFrom;
    }

    @Override
    public String toString() {
        return "FileLocation{" +
                "path='" + path + '\'' +
                ", fileFrom=" + fileFrom +
                '}';
    }

    @Override
    public int hashCode() {

        return Objects.hash(path, fileFrom);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses an exact class match, so a subclass instance never equals a FileLocation.
        if (FileLocation.class != obj.getClass())
            return false;
        FileLocation other = (FileLocation) obj;
        return fileFrom == other.fileFrom && Objects.equals(path, other.path);
    }

    public String getAbsPath(){
        if (fileFrom == 1){
            return "file:///android_asset/" + path;
        } else if (fileFrom==0){
            return path;
        }
        throw new RuntimeException("todo");
    }

    /**
     * Returns the last path segment, so "/x/y/clip.mp4" gives "clip.mp4".
     */
    public String getFilename(){
        return new File(path).getName();
    }
}
