/*
 * Captures the generic type LinkedList<VersionRecord> so Gson can parse the version record file.
 */
package app.analytics;

import com.google.gson.reflect.TypeToken;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.LinkedList;

public class VersionRecordListType extends TypeToken<LinkedList<VersionRecord>>{
}
