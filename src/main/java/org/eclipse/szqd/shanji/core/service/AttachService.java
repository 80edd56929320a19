/*
 * Builds form-parameter requests for the notes server's attachment calls and for one note update,
 * then turns each JSON reply into a result object. Every public method clears the shared params
 * map and fills in the same fixed client fields (z, a, b, c, d, rt) and the token. It then adds
 * the keys for its own call and sends the map through the inherited client. commiteAttach works
 * differently: it encodes the map itself and sends it through a MultipartUploader, adding a file
 * part when the attachment has a path, then parses the reply with client.parseJson.
 */
package org.eclipse.szqd.shanji.core.service;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.AttachResult;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.NoteCreateResult;
import org.eclipse.szqd.shanji.core.client.IShanJiConstants;
import org.eclipse.szqd.shanji.core.client.ShanJiClient;

import unnamed.MultipartUploader;

public class AttachService extends ShanJiService {
	public AttachService() {
	}

	/**
	 * Builds a ShanJiClient for the host returned by IShanJiConstants.host and passes it to the
	 * base class; the boolean argument plays no part.
	 */
	public AttachService(boolean isDebug) {
		super(new ShanJiClient(IShanJiConstants.host("res.notes.example")));
	}

	/**
	 * One map is reused by every method of an instance, so each method must clear it before
	 * filling it.
	 */
	Map<String, String> params = new HashMap<String, String>();

	/***
	 * 提交附件，有附件路径时一并上传文件
	 */
	public AttachResult commiteAttach(MultipartUploader reqnet, Attach attach,
			String token, Long aid, Long nid, Long cid, int ft,
			Long accountId) throws IOException {
		// Clearing first keeps keys from an earlier call, such as co or file, out of this request.
		params.clear();

		params.put("z", "YOUR_API_KEY");
		params.put("rt", "1");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");

		params.put("token", token);
		// The account id goes under aid, and the aid argument is sent under nid.
		params.put("aid", String.valueOf(accountId));
		params.put("cid", String.valueOf(cid));
		params.put("nid", String.valueOf(aid));
		params.put("ct", attach.getAttachType() + "");
		params.put("pf", attach.getSuffix());
		// TextUtils.isEmpty is true for both null and "", so a missing remark leaves co out of the
		// request entirely.
		if (!TextUtils.isEmpty(attach.getRemark())) {
			params.put("co", attach.getRemark());
		}
		// -1 means no ft value: the key is left out instead of being sent as "-1".
		if (ft != -1) {
			params.put("ft", String.valueOf(ft));

		}
		// The local path goes into the form fields and, below, into a separate file part as well.
		if (!TextUtils.isEmpty(attach.getAttachPath()))
			params.put("file", attach.getAttachPath());
		params.put("uni", attach.getId() + "");

		// The map is encoded as UTF-8 form data into one string, which the uploader sends as the
		// text part of the request.
		String str = ShanJiClient.getRequestData(params, "UTF-8")
				.toString();
		String url = client.createUri("/si/cna");
		Log.d("devlog", "url ==> " + url);
		String json = "";
		// An empty path sends only the encoded fields; a path such as "/sdcard/a.jpg" also adds a
		// file part named file that points at that path.
		if (TextUtils.isEmpty(attach.getAttachPath())) {
			json = reqnet.upload(url, str);
		} else {
			List<NameValuePair> pa = new ArrayList<NameValuePair>();
			pa.add(new BasicNameValuePair("file", attach.getAttachPath()));
			json = reqnet.upload(url, str, pa);
		}

		Log.e("devlog", "附件上传回应  json ： " + json);
		// The reply text is parsed straight into AttachResult; client.parseJson handles any empty
		// or malformed text.
		AttachResult response = client.parseJson(json, AttachResult.class);
		return response;
	}

	public AttachResult deleteAttach(Long aid, String token, Long nid,
			Long afid, Long ft, int type) {
		params.clear();

		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		params.put("rt", "1");
		params.put("token", token);

		params.put("aid", String.valueOf(aid));
		params.put("nid", String.valueOf(nid));
		params.put("afid", String.valueOf(afid));
		// Long.toString unboxes ft, so a null ft throws NullPointerException before any request is
		// made.
		params.put("ft", Long.toString(ft));
		// The int type argument travels under the key ts.
		params.put("ts", String.valueOf(type));

		AttachResult response = client.post("/si/dna", params,
				AttachResult.class);
		return response;
	}

	public AttachResult updateAttach(Attach attach, Long aid, String token,
			Long accountId) {
		params.clear();

		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		params.put("rt", "1");
		params.put("token", token);

		params.put("aid", String.valueOf(accountId));
		params.put("nid", String.valueOf(aid));
		params.put("afid", attach.getAttachId() + "");
		// Unlike commiteAttach, co is always put here, even when the remark is null or empty.
		params.put("co", attach.getRemark());
		AttachResult response = client.post("/si/una", params,
				AttachResult.class);
		return response;
	}

	/**
	 * Sends a note's fields to /si/unc and returns a NoteCreateResult instead of an AttachResult;
	 * ver is always "1".
	 */
	public NoteCreateResult updateNote(Note note, String token) {
		params.clear();

		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		params.put("rt", "1");
		params.put("token", token);

		params.put("aid", note.getAid() + "");
		params.put("cid", note.getCategoryId() + "");
		params.put("ct", note.getNoteType() + "");
		params.put("dc", note.getAbstracts());
		params.put("ver", "1");
		// Each value is turned into text with + "", so a null field is sent as the string "null".
		params.put("wc", note.getContentSize() + "");
		params.put("co", note.getContent());
		NoteCreateResult response = client.post("/si/unc", params,
				NoteCreateResult.class);
		return response;
	}

	/**
	 * Looks up one attachment by its server id afid for the given account.
	 */
	public AttachResult getAttach(Long accountId, String token, Long afid) {
		params.clear();
		params.put("z", "YOUR_API_KEY");
		params.put("a", "46");
		params.put("b", RELEASE);
		params.put("c", MODEL);
		params.put("d", "1");
		params.put("rt", "1");
		params.put("token", token);

		params.put("aid", String.valueOf(accountId));
		params.put("afid", String.valueOf(afid));
		AttachResult response = client.post("/si/gabi", params,
				AttachResult.class);
		return response;
	}
}
