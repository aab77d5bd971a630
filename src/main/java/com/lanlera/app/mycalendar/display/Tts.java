package com.lanlera.app.mycalendar.display;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.lanlera.app.mycalendar.utils.DLog;

import java.util.Locale;

/**
 * Speaks text through the given TextToSpeech and, for levels 1-3, changes the music stream volume
 * while speaking. stopSpeech puts the earlier volume back.
 */
public class Tts {
	public TextToSpeech tts;// 语音对象
	private String spokenText = "";
	private static Context context = null;
	private static AudioManager audioMgr = null;
	private int streamType;// 设置音量类型。声音大小取决于物理按键；
	public int maxVolume = 50;// 最大音量
	public double curVolume = 1.0;// 当前音量
	public double stepVolume = 0.5;// 音量增量
	public int settedVolume = -1;// 设置语言播放音量时，保存设置前的媒体播放音量,供停止语言播放时恢复使用

	public Tts(Context ctx, TextToSpeech tts) {
		audioMgr = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		streamType = AudioManager.STREAM_MUSIC;
		this.tts = tts;
		context = ctx;
	}

	public void stopSpeech() {
		if (tts != null) {
			tts.stop(); // 终止TTS语音
		}
		// settedVolume is -1 unless setVolume ran since the last stop. Then it holds the music
		// volume from before speech, and is written back only if it differs from the current one.
		if (settedVolume != -1) {
			if (settedVolume != audioMgr.getStreamVolume(streamType))
				adjustVolume(settedVolume);
			settedVolume = -1;
		}
		// 恢复正常语速
		if (tts != null) {
			tts.setSpeechRate(1.0f);
		}
	}

	public void shutDownSpeech() {
		if (tts != null) {
			stopSpeech();
			tts.shutdown();
			tts = null;
		}
	}

	public void toSpeech(String text) {
		// 4 is outside 1-3, so speech uses the current volume.
		toSpeech(text, 4);
	}

	// 要朗读的文字,音量级别1-3。1<2<3，其他值不改变音量
	public void toSpeech(String text, int volume) {
		// Empty text does nothing. Null text throws here.
		if (text.length() > 0) {
			spokenText = text;// 设置阅读的文字
			if (volume <= 3 && volume >= 1)
				setVolume(volume);// 设置音量级别
			tts.setSpeechRate(1.0f);// 正常语速
			String ln = Locale.getDefault().getLanguage();
			// 英文使用较慢语速
			if (ln.equals(Locale.ENGLISH.getLanguage())
					|| ln.equals(Locale.US.getLanguage())
					|| ln.equals(Locale.UK.getLanguage())) {
				tts.setSpeechRate(0.75f);
			}
			int ret = 0;
			
			// From M on, the overload that takes an utterance id is used. Older versions use the
			// three-argument form.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				ret = tts.speak(spokenText, TextToSpeech.QUEUE_ADD, null,"Tts");
			}else{
				ret = tts.speak(spokenText, TextToSpeech.QUEUE_ADD, null);
			}
			
			if (ret != TextToSpeech.SUCCESS)
				Toast.makeText(context, "TextToSpeech error:" + ret,
						Toast.LENGTH_LONG).show();
		}
	}

	//设置当前音量
	public void adjustVolume(int curVolume) {
		audioMgr.setStreamVolume(streamType, curVolume,
				AudioManager.FLAG_PLAY_SOUND);// 设置当前音量
		DLog.i("TextToSpeech","Volume=" + audioMgr.getStreamVolume(streamType));
	}
	
	/**
	 * 根据音量级别设置语音播放音量,并保存音量设置
	 * 
	 * @param volume
	 *            音量等级1-3，代表语音播放浮动音量等级，其实际音量大小受用户媒体音量设置控制；
	 */
	public void setVolume(int volume) {
		// 取当前媒体播放音量
		int current = audioMgr.getStreamVolume(streamType);
		// The volume from before speech is kept until stopSpeech puts it back.
		if (settedVolume == -1)
			settedVolume = current;
		// 最大媒体播放音量
		int maxVolume = audioMgr.getStreamMaxVolume(streamType);
		// 根据等级，设置语音播放音量，其他等级保持当前媒体播放音量
		float curVolume = current;
		// With a stream maximum of 15, level 1 gives 3.0, level 2 gives 7.5, which becomes 7, and
		// level 3 gives 15. Other levels keep the current volume.
		switch (volume) {
		case 1:// 低音量为最大音量的20%
			curVolume = maxVolume * 0.2f;
			break;
		case 2:// 正常为最大音量的50%
			curVolume = maxVolume * 0.5f;
			break;
		case 3:// 高音量为最大音量
			curVolume = maxVolume;
			break;
		}
		// 改变当前播放音量
		if (curVolume != current) {
			adjustVolume((int) curVolume);
		}
	}
}
