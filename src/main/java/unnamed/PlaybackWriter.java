/*
 * Copies the player's in-memory audio bytes into its AudioTrack in chunks, running as the write
 * task that PrepareDataTask installs. It does any work only if it takes the player's lock without
 * waiting, so a writer started while another holds the lock returns at once. The loop runs while
 * the play state is PLAYING and bytes remain, advancing the shared write index by what each write
 * accepted, so a later run resumes where this one stopped.
 */
package unnamed;

import android.util.Log;

import com.evbevan.quicknote.ui.record.AudioTrackPlayer;

final class PlaybackWriter
  implements Runnable
{
  final PrepareDataTask task;

  PlaybackWriter(PrepareDataTask task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    if (AudioTrackPlayer.getLock(this.task.player).tryLock())
    {
      try
      {
      while (true)
      {
        Log.e("mPlayer", String.valueOf(AudioTrackPlayer.peekInstance() == null));
        Log.e("mPCMData", String.valueOf(AudioTrackPlayer.getAudioData(this.task.player) == null));
        if (AudioTrackPlayer.getPlayState(this.task.player) != AudioTrackPlayer.PlayState.PLAYING)
        {
          Log.d("播放中止", AudioTrackPlayer.getPlayState(this.task.player).toString());
          break;
        }
        if (AudioTrackPlayer.getWriteIndex(this.task.player) >= AudioTrackPlayer.getAudioData(this.task.player).length)
        {
          Log.d("已没有更多数据", AudioTrackPlayer.getPlayState(this.task.player).toString());
          break;
        }
        int written;
        // the last chunk may be shorter than the buffer
        if (AudioTrackPlayer.getWriteIndex(this.task.player) + AudioTrackPlayer.getBufSize(this.task.player) * 2 > AudioTrackPlayer.getAudioData(this.task.player).length)
        {
          // Example: 10000 bytes, index 9000, getBufSize 1024: 9000 + 2048 exceeds 10000, so only
          // the remaining 1000 bytes are written.
          written = AudioTrackPlayer.getAudioTrack(this.task.player).write(AudioTrackPlayer.getAudioData(this.task.player), AudioTrackPlayer.getWriteIndex(this.task.player), AudioTrackPlayer.getAudioData(this.task.player).length - AudioTrackPlayer.getWriteIndex(this.task.player));
        }
        else
        {
          // getBufSize is doubled, so each full chunk is twice that value in bytes.
          written = AudioTrackPlayer.getAudioTrack(this.task.player).write(AudioTrackPlayer.getAudioData(this.task.player), AudioTrackPlayer.getWriteIndex(this.task.player), AudioTrackPlayer.getBufSize(this.task.player) * 2);
        }
        // A negative count is an AudioTrack error code; the index is left unchanged and the loop
        // ends.
        if (written < 0)
        {
          Log.e("AudioTrack write bad value!", String.valueOf(written));
          break;
        }
        AudioTrackPlayer.setWriteIndex(this.task.player, AudioTrackPlayer.getWriteIndex(this.task.player) + written);
        Log.d("aCount write", String.valueOf(written));
        Log.d("mCurrentPosition", "" + AudioTrackPlayer.getWriteIndex(this.task.player));
      }
      }
      finally
      {
      // Unlocking in finally frees the lock even when a write throws, so later writers can take
      // it.
      if (AudioTrackPlayer.getLock(this.task.player).isLocked())
        AudioTrackPlayer.getLock(this.task.player).unlock();
      }
    }
  }
}
