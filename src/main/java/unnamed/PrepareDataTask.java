/*
 * Loads a whole audio file into the player's byte buffer, then marks the player PREPARED and calls
 * onPrepared. It first installs a new PlaybackWriter as the player's write task, so the writer is
 * in place even when loading fails. Any exception while sizing or reading the file is logged and
 * ends the task early, leaving the state unchanged and no listener called. The stream is closed in
 * every case.
 */
package unnamed;

import android.util.Log;

import com.evbevan.quicknote.ui.record.AudioTrackPlayer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class PrepareDataTask
  implements Runnable
{
  final AudioTrackPlayer player;

  public PrepareDataTask(AudioTrackPlayer player)
  {
    this.player = player;
  }

  @Override
  public final void run()
  {
    AudioTrackPlayer.setWriteTask(this.player, new PlaybackWriter(this));
    BufferedInputStream stream = null;
    try
    {
      File file = new File(AudioTrackPlayer.getFilePath(this.player));
      // The buffer size is the file length; the duration set below divides that same length by
      // 32000 with integer division, e.g. 100000 bytes gives 3 seconds.
      AudioTrackPlayer.setAudioData(this.player, new byte[(int)file.length()]);
      Log.d("mPCMData.length", AudioTrackPlayer.getAudioData(this.player).length + "");
      stream = new BufferedInputStream(new FileInputStream(AudioTrackPlayer.getFilePath(this.player)));
      stream.read(AudioTrackPlayer.getAudioData(this.player), 0, AudioTrackPlayer.getAudioData(this.player).length);
      // 16 kHz, 16-bit mono PCM: 32000 bytes per second
      AudioTrackPlayer.setTotalDuration(this.player, file.length() / 32000L);
      Log.i("mTotalTime", AudioTrackPlayer.getTotalDuration(this.player) + "");
    }
    catch (Exception e)
    {
      Log.e("prepareAudioData(final String filePath)", e.toString());
      return;
    }
    finally
    {
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          Log.e("bis.close()", e.toString());
        }
      }
    }
    AudioTrackPlayer.setPlayState(this.player, AudioTrackPlayer.PlayState.PREPARED);
    if (AudioTrackPlayer.getStateListener(this.player) != null)
      AudioTrackPlayer.getStateListener(this.player).onPrepared();
  }
}
