/*
 * Builds form-parameter requests for note, attachment, reminder and note-ordering operations and
 * sends them through the client held by the ShanJiService superclass. Every request method clears
 * the shared params map, fills in the app key "z", "rt"=1, a token and the fixed "a", "b", "c",
 * "d" fields, adds its own fields and posts to one path. Most methods let client.post map the
 * reply onto a result class. The note-list, reminder, delete-reminder and move methods instead
 * take the raw reply from client.httpPost and parse the JSON here with the private parsing
 * helpers.
 */
package org.eclipse.szqd.shanji.core.service;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.MoveNoteParam;
import org.eclipse.szqd.shanji.core.MoveNoteResult;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.NoteCreateResult;
import org.eclipse.szqd.shanji.core.NoteFirstTimeResult;
import org.eclipse.szqd.shanji.core.NoteFlagCommpleteResult;
import org.eclipse.szqd.shanji.core.NoteListResult;
import org.eclipse.szqd.shanji.core.NoteTopResult;
import org.eclipse.szqd.shanji.core.Remind;
import org.eclipse.szqd.shanji.core.RemindResult;
import org.eclipse.szqd.shanji.core.Result;
import org.eclipse.szqd.shanji.core.client.IShanJiConstants;
import org.eclipse.szqd.shanji.core.client.ShanJiClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteService extends ShanJiService {

	// Application key sent with every request as the "z" parameter
	private static final String Z = "YOUR_APP_KEY";

	/**
	 * One map shared by every request method on this instance. Each method clears it first, so
	 * optional keys set by an earlier call, such as "coid", "pos" or "hi", are not carried into
	 * the next request. Two calls on the same instance must not overlap, because each would
	 * overwrite the other's entries before its post.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	public NoteService() {
		super();
	}

	public NoteService(ShanJiClient client) {
		super(client);
	}

	/**
	 * Builds its own ShanJiClient for the host that IShanJiConstants.host returns for the given
	 * name, instead of taking a client from the caller.
	 */
	public NoteService(boolean isTest) {
		super(new ShanJiClient(IShanJiConstants.host("res.notes.example")));
	}

	/**
	 * 上传新笔记
	 */
	public NoteCreateResult commiteNote(Note note, Long aid, Long cid, Account account) {
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", account.getToken());
		params.put("aid", "" + account.getAid());
		params.put("cid", String.valueOf(cid));
		params.put("ct", "" + note.getNoteType());
		// Concatenating with "" turns a null abstract into the text "null" instead of throwing.
		// "co" below is put as is and may be null.
		params.put("dc", "" + note.getAbstracts());
		params.put("ver", "1");
		params.put("wc", "" + note.getContentSize());
		params.put("co", note.getContent());
		params.put("a", "46");
		params.put("b",RELEASE);
		params.put("c",MODEL);
		params.put("d", "1");
		// "coid" is sent only for a non-zero category sort. With a sort of 0 the key is simply
		// absent, because params was cleared at the start.
		if (note.getCategorySort() != 0) {
			params.put("coid", "" + note.getCategorySort());
		}
		// "pos" is likewise optional and is omitted when the note has no database position.
		if (note.getDataBasePosition() != null) {
			params.put("pos", note.getDataBasePosition());
		}
		params.put("uni", "" + note.getId());
		return client.post("/si/cn", params, NoteCreateResult.class);
	}

	/**
	 * 删除笔记
	 */
	public NoteCreateResult deleteNote(Long aid, Long uni, Long nid, Long id, String token) {
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		// String.valueOf on a null Long yields the text "null" rather than throwing, so null uni,
		// aid or nid values still reach the server as that string.
		params.put("uni", String.valueOf(uni));
		params.put("token", token);
		params.put("aid", String.valueOf(aid));
		params.put("nid", String.valueOf(nid));
		params.put("a", "46");
		params.put("b",RELEASE);
		params.put("c",MODEL);
		params.put("d", "1");
		return client.post("/si/dn", params, NoteCreateResult.class);
	}

	/**
	 * 自定义笔记移动置顶
	 */

	public NoteTopResult noteTop(Note note, Long aid, Long cid, String token) {
		// Same fields as noteTopCancel. Only the path differs: "/si/mnt" pins the note and
		// "/si/cmnt" unpins it.
		params.clear();
		params.put("z", Z);
		params.put("token", token);
		params.put("rt", "1");
		params.put("aid", String.valueOf(aid));
		params.put("cid", String.valueOf(cid));
		params.put("nid", "" + note.getNid());
		params.put("a", "46");
		params.put("b",RELEASE);
		params.put("c",MODEL);
		params.put("d", "1");
		return client.post("/si/mnt", params, NoteTopResult.class);

	}

	/**
	 * 用户取消置顶
	 */
	public NoteTopResult noteTopCancel(Note note, Long aid, Long cid, String token) {
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", token);
		params.put("cid", String.valueOf(cid));
		params.put("aid", String.valueOf(aid));
		params.put("nid", "" + note.getNid());
		params.put("a", "46");
		params.put("b",RELEASE);
		params.put("c",MODEL);
		params.put("d", "1");
		return client.post("/si/cmnt", params, NoteTopResult.class);
	}

	public NoteCreateResult updateNote(Note note, Long aid, String token, Long cid) {
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", token);
		params.put("aid", String.valueOf(cid));
		params.put("cid", String.valueOf(aid));
		params.put("nid", "" + note.getNid());
		params.put("ct", "" + note.getNoteType());
		params.put("dc", note.getAbstracts());
		params.put("ver", "1");
		// Unlike commiteNote, which sends the stored content size, "wc" here is recomputed from
		// the content length. The content must therefore be non-null, or this line throws
		// NullPointerException.
		params.put("wc", "" + note.getContent().length());
		params.put("co", note.getContent());
		params.put("a", "46");
		params.put("b",RELEASE);
		params.put("c",MODEL);
		params.put("d", "1");
		return client.post("/si/unc", params, NoteCreateResult.class);
	}
	

	public NoteCreateResult changeNoteCategory(Long cid, Long tcid,
			Long nid, String token) {
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", token);
		params.put("aid", String.valueOf(cid));
		params.put("nid", String.valueOf(nid));
		// The note is identified by nid, and "tcid" carries the second category id passed in.
		params.put("tcid", String.valueOf(tcid));
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		return client.post("/si/mnc", params, NoteCreateResult.class);
	}

	/**
	 * Takes no marker or limits, unlike getAllNoteByTime; it sends only the account fields to
	 * "/si/ffn".
	 */
	public NoteFirstTimeResult getAllNoteFirstTime(Long aid, String token) {
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", token);
		params.put("aid", String.valueOf(aid));
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		return client.post("/si/ffn", params, NoteFirstTimeResult.class);
	}

	public NoteFirstTimeResult getAllNoteByTime(Long aid, String token, String marker, int limitDate, int limitNum) {
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", token);
		params.put("aid", String.valueOf(aid));
		// A missing marker, given either as null or as the literal text "null", becomes "0". For
		// example, marker null sends ls=0, while marker "1500" is sent unchanged.
		params.put("ls", marker == null || marker.equals("null") ? "0" : marker);
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		// The two limits are sent as decimal strings under "ld" and "ln"; no range check is made
		// here.
		params.put("ld", String.valueOf(limitDate));
		params.put("ln", String.valueOf(limitNum));
		params.put("d", "1");
		return client.post("/si/gui", params, NoteFirstTimeResult.class);
	}

	public NoteFirstTimeResult getAllAttachFirstTime(Long aid, String token) {
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", token);
		params.put("aid", String.valueOf(aid));
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		return client.post("/si/fai", params, NoteFirstTimeResult.class);
	}

	public NoteListResult getAllCreateNoteByNid(String token, Long id, String time, boolean flag) throws JSONException {
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", token);
		// The account id arrives here as the parameter named id. The "nid" field carries the time
		// string unchanged.
		params.put("aid", Long.toString(id));
		params.put("nid", time);
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		// "hi"="ok" is added only when flag is true. Otherwise the key is absent.
		if (flag == true) {
			params.put("hi", "ok");
		}
		String message = client.httpPost("/si/fni", params);

		// A null or empty reply returns null before any JSON parsing. A non-empty reply that is
		// not valid JSON throws JSONException from the next line to the caller.
		if (TextUtils.isEmpty(message)) {
			return null;
		}
		JSONObject jsonObject = new JSONObject(message);
		// Missing fields inside the list do not throw here. parsingNoteJSONArray catches them and
		// returns null instead.
		return parsingNoteJSONArray(jsonObject);
	}

	/**
	 * 读取置顶的有效数据
	 * @param token
	 */
	public NoteTopResult getNoteTop(Long aid, Long cid, String token){
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", token);
		// This endpoint takes the account and category ids under the positional keys "a1" and "a2"
		// rather than "aid" and "cid".
		params.put("a1", String.valueOf(aid));
		params.put("a2", String.valueOf(cid));
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		return client.post("/si/gns", params, NoteTopResult.class);
	}
	
	/**
	 * 笔记标记完成
	 * @param token
	 * @param nid
	 * @param ns
	 */
	public NoteFlagCommpleteResult noteFlagCommplete(Long aid,Long nid,int ns,String token){
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", token);
		params.put("aid", String.valueOf(aid));
		params.put("nid",String.valueOf(nid));
		// The completion state is passed as a raw int. This method does not restrict its values.
		params.put("ns",String.valueOf(ns));
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		return client.post("/si/sncs", params, NoteFlagCommpleteResult.class);
	}
	
	/**
	 * 创建笔记提醒
	 * @param remind
	 * @param nid
	 * @param token
	 */
	public RemindResult remindCreate(Remind remind,Long nid,String token,Long aid){
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", token);
		// The reminder fields go out under positional keys a1 to a8, in this fixed order.
		// remindUpdate uses the same mapping plus "a9" for the reminder id, so the two methods
		// must be kept in step.
		params.put("a1", String.valueOf(aid));
		params.put("a2", String.valueOf(nid));
		params.put("a3", ""+remind.getMoment());
		params.put("a4", ""+remind.getFrequency());
		params.put("a5", ""+remind.getAheadOfTime());	
		params.put("a6", ""+remind.getRepteteInterval());
		params.put("a7", ""+remind.getStatus());
		params.put("a8", ""+remind.getVoiceMode());
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		return client.post("/si/cnr", params, RemindResult.class);		
	}
	
	/**
	 * 更新笔记提醒
	 * @param remind
	 * @param nid
	 * @param token
	 */
	public RemindResult remindUpdate(Remind remind,Long nid,String token,Long aid){
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", token);
		params.put("a1", String.valueOf(aid));
		params.put("a2", String.valueOf(nid));
		params.put("a3", ""+remind.getMoment());
		params.put("a4", ""+remind.getFrequency());
		params.put("a5", ""+remind.getAheadOfTime());	
		params.put("a6", ""+remind.getRepteteInterval());
		params.put("a7", ""+remind.getStatus());
		params.put("a8", ""+remind.getVoiceMode());
		// The reminder's rid tells the server which existing reminder to overwrite.
		params.put("a9", ""+remind.getRid());
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		return client.post("/si/unr", params, RemindResult.class);
	}
	
	/**
	 * 读取笔记提醒
	 * @param nid
	 * @param token
	 * @throws JSONException 
	 */
	public Remind getRemind(Long aid,Long nid,String token) throws JSONException{
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", token);
		params.put("a1", String.valueOf(aid));
		params.put("a2", String.valueOf(nid));
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		String message=client.httpPost("/si/fsnr", params);
		Remind remind=null;
		// Returns null for an empty reply. Otherwise it always returns a Remind whose result code
		// is set.
		if(!TextUtils.isEmpty(message)){
			JSONObject jsonObject=new JSONObject(message);
			remind=new Remind();
			remind.setResult(jsonObject.getInt("result"));
			// When "re" is absent or JSON null, the Remind carries only the result code. When
			// present, every listed key is required, and a missing one throws JSONException. The
			// key mapping repeats parsingRemind and must match it.
			if(!jsonObject.isNull("re")){
				jsonObject=jsonObject.getJSONObject("re");
				remind.setRid(jsonObject.getLong("id"));
				remind.setNid(jsonObject.getLong("nid"));
				remind.setAid(jsonObject.getLong("aid"));
				remind.setMoment(jsonObject.getLong("moment"));
				remind.setFrequency(jsonObject.getInt("period"));
				remind.setAheadOfTime(jsonObject.getInt("adv"));
				remind.setVoiceMode(jsonObject.getInt("method"));
				remind.setRepteteInterval(jsonObject.getInt("rep"));
				remind.setUpdateTime(jsonObject.getLong("updateTime"));
				remind.setStatus(jsonObject.getInt("status"));
				
			}
		}
		
		return remind;
	}
	
	/**
	 * 读取全部笔记提醒
	 * @param token
	 * @throws JSONException
	 */
	public RemindResult getAllRemind(Long aid,String token) throws JSONException{
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", token);
		params.put("a1", String.valueOf(aid));
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		String message = client.httpPost("/si/fnr", params);
		RemindResult remindResult=null;
		if(!TextUtils.isEmpty(message)){
			JSONObject jsonObject=new JSONObject(message);
			remindResult=new RemindResult();
			remindResult.setResult(jsonObject.getInt("result"));
			// A reply without "list" throws JSONException here, after the result code has already
			// been read.
			JSONArray jsonArray=jsonObject.getJSONArray("list");
			ArrayList<Remind> reminds=new ArrayList<Remind>();
			if(jsonArray!=null){
				int length=jsonArray.length();
				for(int i=0;i<length;i++){
					// Each entry is parsed separately. For example, if the third of five entries
					// lacks "moment", parsingRemind throws and the loop stops, leaving the first
					// two reminds in the result.
					try {
						Remind r=parsingRemind(jsonArray.getJSONObject(i));
						reminds.add(r);
					} catch (Exception e) {
						e.printStackTrace();
						// keep the reminds parsed so far
						break;
					}
				}
				remindResult.setReminds(reminds);
			}
		}
		return remindResult;
	}
	
	/**
	 * Maps server keys to Remind fields: id to rid, period to frequency, adv to aheadOfTime,
	 * method to voiceMode and rep to repteteInterval. Every key is read with getInt or getLong, so
	 * a missing key throws JSONException to the caller.
	 */
	private Remind parsingRemind(JSONObject jsonObject) throws JSONException{
		Remind remind=new Remind();
		remind.setRid(jsonObject.getLong("id"));
		remind.setNid(jsonObject.getLong("nid"));
		remind.setAid(jsonObject.getLong("aid"));
		remind.setMoment(jsonObject.getLong("moment"));
		remind.setFrequency(jsonObject.getInt("period"));
		remind.setAheadOfTime(jsonObject.getInt("adv"));
		remind.setVoiceMode(jsonObject.getInt("method"));
		remind.setRepteteInterval(jsonObject.getInt("rep"));
		remind.setUpdateTime(jsonObject.getLong("updateTime"));
		remind.setStatus(jsonObject.getInt("status"));
		return remind;
	}
	
	/**
	 * 删除笔记提醒
	 * @param rid
	 * @throws JSONException 
	 */
	public Result deleteRemind(Long aid,Long rid,String token) throws JSONException{
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", token);
		params.put("a1", String.valueOf(aid));
		params.put("a2", String.valueOf(rid));
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		String message=client.httpPost("/si/rnr", params);
		Result result=null;
		// Gives null for an empty reply, otherwise a Result holding only the server's result code.
		if(!TextUtils.isEmpty(message)){
			JSONObject jsonObject=new JSONObject(message);
			result=new Result();
			result.setResult(jsonObject.getInt("result"));		
		}
		return result;
	}
	
	/**
	 * 移动笔记到分类
	 * @param token
	 * @param nid
	 * @param nid2 
	 * @throws JSONException 
	 */
	public MoveNoteResult moveNote(String token,Long aid,Long nid,Long nid2,Long cid) throws JSONException{
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", token);
		params.put("a1", String.valueOf(aid));
		// The two note ids and the category go out positionally as a2, a3 and a4. The reply has
		// the same shape as moveNoteOrder's and is parsed by parsingMoveNote.
		params.put("a2", String.valueOf(nid));
		params.put("a3",String.valueOf(nid2));
		params.put("a4",String.valueOf(cid));
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		String message=client.httpPost("/si/mn", params);
		return parsingMoveNote(new JSONObject(message));
	}
	
	/**
	 * 对笔记重新排序
	 * @param token
	 * @param nid
	 * @param i
	 * @throws JSONException 
	 */
	public MoveNoteResult moveNoteOrder(String token,Long aid,Long nid,int i) throws JSONException{
		params.clear();
		params.put("z", Z);
		params.put("rt", "1");
		params.put("token", token);
		params.put("a1", String.valueOf(aid));
		params.put("a2", String.valueOf(nid));
		// The new position is sent as a decimal string under "a3".
		params.put("a3",String.valueOf(i));
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		String message=client.httpPost("/si/fns", params);
		return parsingMoveNote(new JSONObject(message));
	}
	
	private MoveNoteResult parsingMoveNote(JSONObject jsonObject) throws JSONException{
		MoveNoteResult moveNoteResult=new MoveNoteResult();
		// Returns null when "result" is missing or JSON null. Otherwise the params list is always
		// set, and it stays empty when "re" is absent.
		if(jsonObject.isNull("result")){
			moveNoteResult=null;
		}else{
			moveNoteResult.setResult(jsonObject.getInt("result"));
			ArrayList<MoveNoteParam> moveNoteParams=new ArrayList<MoveNoteParam>();
			moveNoteResult.setParams(moveNoteParams);
			if(!jsonObject.isNull("re")){
				JSONArray jsonArray=jsonObject.getJSONArray("re");
				int length=jsonArray.length();
				for(int i=0;i<length;i++){
					JSONObject jsobjectTmp=jsonArray.getJSONObject(i);
					MoveNoteParam moveNoteParam=new MoveNoteParam();
					// Each entry pairs a note id with its "oid" value. Both keys are required.
					moveNoteParam.setId(jsobjectTmp.getLong("id"));
					moveNoteParam.setOid(jsobjectTmp.getLong("oid"));
					moveNoteParams.add(moveNoteParam);
				}
			}		
		}
		return moveNoteResult;
	}

	private NoteListResult parsingNoteJSONArray(JSONObject jsonObject) {
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			int length = jsonArray.length();
			NoteListResult noteListResult = new NoteListResult();
			noteListResult.setResult(jsonObject.getInt("result"));
			// For an empty list, the result code is set but setNotes is never called, so notes
			// keeps whatever default NoteListResult gives it. A non-empty list always gets a new
			// list.
			if (length == 0) {
				return noteListResult;
			} else {
				List<Note> notes = new ArrayList<Note>();
				noteListResult.setNotes(notes);
				for (int i = 0; i < length; i++) {
					Note note = new Note();
					JSONObject jsobjectTmp = jsonArray.getJSONObject(i);
					note.setNid(jsobjectTmp.getLong("id"));
					note.setAid(jsobjectTmp.getLong("aid"));
					note.setCreateTime(jsobjectTmp.getLong("createTime"));
					note.setUpdateTime(jsobjectTmp.getLong("updateTime"));
					// "eventDate" is read as an int, so a value outside the int range would fail
					// here.
					note.setEndTime(jsobjectTmp.getInt("eventDate"));
					note.setNoteType(jsobjectTmp.getInt("ctype"));// 笔记类型
					note.setCategoryId(jsobjectTmp.getLong("cid"));
					note.setAbstracts(jsobjectTmp.getString("digest"));
					note.setVersion(jsobjectTmp.getInt("ver"));
					note.setContentSize(jsobjectTmp.getInt("wc"));
					note.setAttach(jsobjectTmp.getLong("first"));
					note.setAttachSize(jsobjectTmp.getInt("firstSize"));
					note.setSort(jsobjectTmp.getInt("order1"));
					note.setCategorySort(jsobjectTmp.getInt("order2"));
					note.setIsRemind(jsobjectTmp.getInt("remind"));
					note.setSource(jsobjectTmp.getString("cattr"));
					note.setDevice(jsobjectTmp.getString("device"));
					note.setDataBasePosition(jsobjectTmp.getString("pos"));
					note.setNoteSize(jsobjectTmp.getInt("size"));
					note.setIsCompleted(jsobjectTmp.getInt("status"));
					note.setContent(jsobjectTmp.getString("content"));
					// attachments of each note are listed under "item_<nid>"
					if (!jsonObject.isNull("item_" + note.getNid())) {
						note.setAttachs(this.parsingAttachJSONArray(jsonObject.getJSONArray("item_" + note.getNid())));
					}
					notes.add(note);
				}
			}
			return noteListResult;
		} catch (Exception e) {
			Log.e("NoteService","duandian");
			e.printStackTrace();
		}
		return null;
	}

	private List<Attach> parsingAttachJSONArray(JSONArray parsingNoteJSONArray) throws JSONException {
		int length = parsingNoteJSONArray.length();
		List<Attach> attachs = new ArrayList<Attach>();
		for (int j = 0; j < length; j++) {
			Attach attachTmp = new Attach();
			JSONObject jsonObject = parsingNoteJSONArray.getJSONObject(j);
			attachTmp.setAttachId(jsonObject.getLong("id"));
			// The server id goes to attachId and the other id is set to null.
			attachTmp.setId(null);
			attachTmp.setRemark(jsonObject.getString("content"));
			attachTmp.setUpdateTime(jsonObject.getLong("updateTime"));
			attachTmp.setNid(jsonObject.getLong("nid"));
			// "url" is the only optional key. Every other key is required, and a missing one
			// throws JSONException into parsingNoteJSONArray's catch, which drops the whole note
			// list.
			if (!jsonObject.isNull("url")) {
				attachTmp.setUrl(jsonObject.getString("url"));
			}
			attachTmp.setAttachType(jsonObject.getInt("ctype"));
			attachTmp.setAid(jsonObject.getLong("aid"));
			attachTmp.setSuffix(jsonObject.getString("suffix"));
			attachTmp.setDocumentName(jsonObject.getString("oldName"));
			attachTmp.setAttachSize(jsonObject.getInt("size"));
			attachs.add(attachTmp);
		}
		return attachs;
	}
}
