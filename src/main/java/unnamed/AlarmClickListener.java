/*
 * Handles taps on the alert view of a firing reminder, using the remind and playback held by the
 * AlarmClockService it was built with. Close, complete and each snooze option stop the audio
 * through the service's playback holder and remove the view with AlarmClockService.dismiss. The
 * delay button instead swaps in the snooze choices. Each snooze option passes the remind id and a
 * delay in milliseconds to RemindScheduler.scheduleAfterDelay, which queues a one-time task.
 */
package unnamed;

import android.view.View;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.remind.AlarmClockService;

public final class AlarmClickListener implements View.OnClickListener {
	private View view;
	private int remindIndex;
	private String timeText;
	
	public AlarmClickListener(AlarmClockService service, View view, int remindIndex, String timeText) {
		super();
		this.service = service;
		this.remindIndex = remindIndex;
		this.view = view;
		this.timeText = timeText;
	}
	
	final AlarmClockService service;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_reminds: // 关闭按钮
			// 停止播放音频
			AlarmClockService.getPlayback(service).stopPlayback();
			
			// 关闭提醒界面
			AlarmClockService.dismiss(service, view);
			break;
		case R.id.delay_reminds: // 延迟按钮
			// 设置延迟提醒的选项界面可见，默认界面不可见
			view.findViewById(R.id.reminds_alarm_set_layout).setVisibility(
					View.GONE);
			view.findViewById(R.id.reminds_alarm_set_delay_layout)
					.setVisibility(View.VISIBLE);
			break;
		case R.id.complete_reminds:// 完成按钮
			// 停止音频播放
			AlarmClockService.getPlayback(service).stopPlayback();
			
			// 关闭提醒界面
			AlarmClockService.dismiss(service, view);
			// This runs after the view is gone. Only a remind with frequency 0 deletes its
			// sync-state row by id and marks its note complete using getAid and getNid.
			if (service.remind.getFrequency() == 0) {
				// 只有单次提醒点击完成时才需处理
				AppComponents.getInstance(service.getApplicationContext()).getSyncStateDao().deleteById(service.remind.getId());
				AppComponents.getInstanceOrApp().getNoteDao().completeNote(service.remind.getAid(), service.remind.getNid());
			}
			break;
		case R.id.delay_ten: // 延迟十分钟
			// 停止音频播放
			AlarmClockService.getPlayback(service).stopPlayback();
			
			// 10 × 60 × 1000 = 600,000 ms, added to the current time by scheduleAfterDelay.
			RemindScheduler.scheduleAfterDelay(service.getApplicationContext(), service.remind.getId(), Long.valueOf(1000 * 60 * 10));
			
			AlarmClockService.dismiss(service, view);
			break;
		case R.id.delay_one_hour: // 延迟一小时
			// 停止音频播放
			AlarmClockService.getPlayback(service).stopPlayback();
			
			RemindScheduler.scheduleAfterDelay(service.getApplicationContext(), service.remind.getId(), Long.valueOf(1000 * 60 * 60));
			
			// 关闭提醒界面
			AlarmClockService.dismiss(service, view);
			break;
		case R.id.delay_thiree_hour: // 延迟三小时
			// 停止音频播放
			AlarmClockService.getPlayback(service).stopPlayback();
			
			RemindScheduler.scheduleAfterDelay(service.getApplicationContext(), service.remind.getId(), Long.valueOf(1000 * 60 * 60 * 3));
			
			// 关闭提醒界面
			AlarmClockService.dismiss(service, view);
			break;
		case R.id.delay_one_day: // 延迟一天
			// 86,400,000 still fits in an int, so the product is exact before boxing. Here the
			// task is queued before playback stops, unlike the other snooze cases.
			RemindScheduler.scheduleAfterDelay(service.getApplicationContext(), service.remind.getId(), Long.valueOf(1000 * 60 * 60 * 24));
			
			// 停止播放
			AlarmClockService.getPlayback(service).stopPlayback();
			
			// 关闭提醒界面
			AlarmClockService.dismiss(service, view);
			break;
		default:
			break;
		}		
	}
}
