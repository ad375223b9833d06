// Stand-in for the file picker library: which files the picker offers and how many may be chosen,
// built with Builder and passed to the picker as the FilePickerActivity.CONFIGS intent extra.
package com.jaiselrahman.filepicker.config;

import android.os.Parcel;
import android.os.Parcelable;

public class Configurations implements Parcelable {
    private boolean checkPermission;
    private boolean showImages = true;
    private boolean showVideos = true;
    private boolean showAudios;
    private boolean showFiles;
    private String[] suffixes = new String[0];
    private boolean singleChoiceMode;
    private boolean skipZeroSizeFiles;

    private Configurations() {
    }

    protected Configurations(Parcel in) {
        boolean[] flags = new boolean[7];
        in.readBooleanArray(flags);
        checkPermission = flags[0];
        showImages = flags[1];
        showVideos = flags[2];
        showAudios = flags[3];
        showFiles = flags[4];
        singleChoiceMode = flags[5];
        skipZeroSizeFiles = flags[6];
        suffixes = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{checkPermission, showImages, showVideos, showAudios, showFiles,
                singleChoiceMode, skipZeroSizeFiles});
        dest.writeStringArray(suffixes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Configurations> CREATOR = new Creator<Configurations>() {
        @Override
        public Configurations createFromParcel(Parcel in) {
            return new Configurations(in);
        }

        @Override
        public Configurations[] newArray(int size) {
            return new Configurations[size];
        }
    };

    /** Whether the picker asks for the storage permission before listing. */
    public boolean isCheckPermission() {
        return checkPermission;
    }

    public boolean isShowImages() {
        return showImages;
    }

    public boolean isShowVideos() {
        return showVideos;
    }

    public boolean isShowAudios() {
        return showAudios;
    }

    /** Whether other files, those ending in one of the suffixes, are offered. */
    public boolean isShowFiles() {
        return showFiles;
    }

    /** File name endings without the dot, e.g. "pdf". */
    public String[] getSuffixes() {
        return suffixes.clone();
    }

    public boolean isSingleChoiceMode() {
        return singleChoiceMode;
    }

    public boolean isSkipZeroSizeFiles() {
        return skipZeroSizeFiles;
    }

    public static class Builder {
        private final Configurations c = new Configurations();

        public Builder setCheckPermission(boolean checkPermission) {
            c.checkPermission = checkPermission;
            return this;
        }

        public Builder setShowImages(boolean show) {
            c.showImages = show;
            return this;
        }

        public Builder setShowVideos(boolean show) {
            c.showVideos = show;
            return this;
        }

        public Builder setShowAudios(boolean show) {
            c.showAudios = show;
            return this;
        }

        public Builder setShowFiles(boolean show) {
            c.showFiles = show;
            return this;
        }

        public Builder setSuffixes(String... suffixes) {
            c.suffixes = suffixes == null ? new String[0] : suffixes.clone();
            return this;
        }

        /** Accepted for callers; this stand-in offers no camera capture. */
        public Builder enableImageCapture(boolean enable) {
            return this;
        }

        /** Accepted for callers; this stand-in offers no camera capture. */
        public Builder enableVideoCapture(boolean enable) {
            return this;
        }

        public Builder setSingleChoiceMode(boolean single) {
            c.singleChoiceMode = single;
            return this;
        }

        public Builder setSkipZeroSizeFiles(boolean skip) {
            c.skipZeroSizeFiles = skip;
            return this;
        }

        public Configurations build() {
            return c;
        }
    }
}
