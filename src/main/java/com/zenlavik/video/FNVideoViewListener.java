package com.zenlavik.video;

public interface FNVideoViewListener extends OnFNVideoViewListener {
}
