/*
 * Dialog click handler that shares a list of tasks in one of two forms, chosen by the clicked item
 * index. Item 0 builds an iCalendar with one event per task, writes it to a file under the app's
 * data path and sends that file through a FileProvider uri in a chooser. Any other index joins the
 * tasks into one plain text and sends it through a chooser started from the App instance.
 */
package app.ui.contextmenu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.content.FileProvider;

import biweekly.Biweekly;
import biweekly.ICalendar;
import biweekly.component.VEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

import app.model3.TaskCard;
import app.util.DateUtils2;

import org.joda.time.DateTime;
import org.garvedor.dorronia.App;
import org.garvedor.dorronia.R;

public final class ShareTasksListener implements DialogInterface.OnClickListener {

	public final Context context;
	public final List tasksToManage;

	public ShareTasksListener(Context context, List list) {
		this.context = context;
		this.tasksToManage = list;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		Intent intent;
		Intent intent2;
		Context context = this.context;
		List tasksToManage = this.tasksToManage;
		if (which == 0) {
			// share as an .ics calendar file
			ICalendar iCalendar = new ICalendar();
			Iterator it = tasksToManage.iterator();
			while (it.hasNext()) {
				TaskCard task = (TaskCard)it.next();
				VEvent event = new VEvent();
				event.setSummary(task.getDisplayTitle());
				if (task.getDescription().length() > 0) {
					event.setDescription(task.getDescription());
				}
				long dueTime = task.getDueTime();
				// A due time of zero means none, so the event gets no dates; otherwise it lasts
				// one hour from the due time, for example a 14:00 due time gives an event from
				// 14:00 to 15:00.
				if (dueTime != 0) {
					DateTime dateTime = new DateTime(dueTime);
					DateTime b = dateTime.plusHours(1);
					event.setDateStart(dateTime.toDate(), true);
					event.setDateEnd(b.toDate(), true);
				}
				event.setUid(task.requireUuid());
				iCalendar.addEvent(event);
			}
			App app = App.instance;
			String dataPath = app.getDataPath();
			File file2 = new File(dataPath);
			file2.mkdirs();
			File file3 = new File(file2, "dorronia.ics");
			// An existing file of the same name is removed so each share writes fresh content.
			if (file3.exists()) {
				file3.delete();
			}
			try {
				FileOutputStream fileOutputStream = new FileOutputStream(file3);
				Biweekly.write(iCalendar).go(fileOutputStream);
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				file3 = null;
			}
			if (file3 == null) {
				System.out.println((Object) "Can't create .ics file");
				return;
			}
			intent2 = new Intent("android.intent.action.SEND");
			intent2.setType("application/ics");
			intent2.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, "org.garvedor.dorronia.fileprovider", file3));
			context.startActivity(Intent.createChooser(intent2, context.getString(R.string.ics_file_sharing_title)));
			return;
		}
		// share as plain text
		StringBuilder sb = new StringBuilder();
		Iterator it2 = tasksToManage.iterator();
		while (it2.hasNext()) {
			TaskCard task2 = (TaskCard)it2.next();
			// Every task after the first is preceded by a blank line, a "---" divider and another
			// blank line, so three tasks give two dividers.
			if (sb.length() > 0) {
				sb.append("\n\n");
				sb.append("---");
				sb.append("\n\n");
			}
			String displayTitle = task2.getDisplayTitle();
			String requireRelatedName = task2.requireRelatedName();
			String description = task2.getDescription();
			long dueTime2 = task2.getDueTime();
			// Each block holds the title and related name on separate lines, then the formatted
			// due time if one is set.
			sb.append(displayTitle);
			sb.append("\n");
			sb.append(requireRelatedName);
			if (dueTime2 != 0) {
				String formatTimestamp = DateUtils2.formatTimestamp(dueTime2);
				sb.append('\n');
				sb.append(formatTimestamp);
			}
			// The description follows after a blank line only when it has non-whitespace text.
			if (!kotlin.text.StringsKt.isBlank(description)) {
				sb.append("\n\n");
				sb.append(description);
			}
		}
		String sb2 = sb.toString();
		intent = new Intent("android.intent.action.SEND");
		intent.setType("text/plain");
		String string = App.getResourceString(R.string.share_via);
		intent.putExtra("android.intent.extra.TEXT", sb2);
		intent2 = Intent.createChooser(intent, string);
		intent2.addFlags(268435456);
		App app2 = App.instance;
		app2.startActivity(intent2);
	}
}
