/*
 * A lazily created singleton that plays short sound effects through one SoundPool. The pool and
 * the SparseIntArray that maps an effect's nativeInt to a sound id are public, so ids can be
 * registered from outside. Each play call rereads the on/off switch from the sound_effect_config
 * preferences, which defaults to on. It also rereads the current music-stream volume.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.evbevan.quicknote.SjApplication;
import com.evbevan.quicknote.util.EffectType;

public final class SoundEffectPlayer {

	public SoundPool soundPool;
	public SparseIntArray soundIds;
	private AudioManager audioManager;
	private float volume;
	
	private static boolean soundEnabled;
	private static SoundEffectPlayer instance;
	
	private SoundEffectPlayer(){
		// Allows up to 100 simultaneous streams on the music stream; the third argument is the
		// sample-rate quality.
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
		soundIds = new SparseIntArray();
        //获得AudioManager对象，找到当前音量  
        audioManager =(AudioManager)SjApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);  
        //返回当前AudioManager对象的音量值  
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
	}
	
	public static SoundEffectPlayer getInstance(){
		// The first call builds the pool and fetches AudioManager through
		// SjApplication.getInstance(), so the application instance must already exist.
		if(instance == null)
			instance = new SoundEffectPlayer();
		return instance;
	}
	
	public void play(EffectType type){
        //获得音效开关状态
        SharedPreferences preferences = SjApplication.getInstance().getSharedPreferences("sound_effect_config", Context.MODE_PRIVATE);  
        soundEnabled = preferences.getBoolean("sound_effect_config_key", true);
        //音效打开是播放音乐
        if(soundEnabled){
        	volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        	// Ids are looked up by the effect's nativeInt, as SjApplication stores them on start.
        	int soundId = soundIds.get(type.nativeInt);
	        soundPool.play(soundId,  
	        volume, //左声道音量  
	        volume, //右声道音量  
	        0, //优先级，0为最低
	        0, //循环次数，0无不循环，-1无永远循环  
	        1 //回放速度 ，该值在0.5-2.0之间，1为正常速度  
	        );
        }
	}
}
