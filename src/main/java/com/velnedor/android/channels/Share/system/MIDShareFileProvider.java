package com.velnedor.android.channels.Share.system;

import androidx.core.content.FileProvider;

/**
 * The share channel's own FileProvider (authority "<package>.fileprovider", paths in
 * res/xml/midshare_file_paths.xml), so it does not clash with a FileProvider of the game.
 */
public class MIDShareFileProvider extends FileProvider {
}
