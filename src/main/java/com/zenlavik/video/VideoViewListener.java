package com.zenlavik.video;

public interface VideoViewListener extends FNVideoViewListener {
}
