/*
 * Stands in for library internals: the background load of emoji2's default font metadata, which
 * unnamed/MultiKindHolder.kt queues on its loader thread (LoadTask). It runs emoji2's own
 * (package-private) default loader.
 */
package androidx.emoji2.text

import android.content.Context
import java.util.concurrent.ThreadPoolExecutor

/** Loads the default config's metadata for [context] and reports to [callback]; shuts [executor] down when done. */
fun loadDefaultMetadata(context: Context, callback: EmojiCompat.MetadataRepoLoaderCallback, executor: ThreadPoolExecutor) =
    EmojiCompatInitializer.BackgroundDefaultLoader(context).doLoad(callback, executor)
