// Stand-in for the app's backend server: the older version's diary and post upload (submitDiary.open, CoupleManager's multipart form).
package standin.backend;

import standin.backend.BackendServer.Req;

/**
 * submitDiary  appSessionId, title, content, weather, address, privacy, typeId, subjectId, file parts image1..imageN
 *              -> the diary, as submitDiaryOss answers it: the images are kept as OSS objects in DiaryActions' bucket
 *              (served back on {@code /qinaide-oss/older/...}) and the diary is written by submitDiaryOss with their keys.
 */
public class OlderActions {
    static void register(BackendServer s) {
        s.actions.put("submitDiary.open", r -> {
            Req d = new Req();
            d.method = r.method;
            d.path = "submitDiaryOss.open";
            d.params.putAll(r.params);
            d.params.remove("id");
            StringBuilder keys = new StringBuilder();
            for (int i = 1; r.files.containsKey("image" + i); i++) {
                String key = "older/" + s.store.nextId() + ".jpg";
                s.store.objects.put(DiaryActions.BUCKET + "/" + key, r.files.get("image" + i));
                keys.append(key).append(',');
            }
            d.params.put("isChangeImage", "1");
            d.params.put("ossPaths", keys.toString());
            return s.actions.get("submitDiaryOss.open").handle(d);
        });
    }
}
