/*
 * Static helpers that send pet-notes service requests for notes, tags and file upload through the
 * shared MyOkHttp singleton. Each request is built in steps on that one instance: the x-auth-token
 * header, the parameters and the URL are set, then enqueue starts the call, so all setup for a
 * request must happen before its enqueue. Results reach the given MyNetBack through
 * OkHttpCallBckImp, together with a Gson TypeToken that names the type the reply is read as.
 */
package com.selnerel.platform.ptenotes;

import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.comm.MyOkHttp;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.ptenotes.bean.NotesListBean;
import com.selnerel.platform.ptenotes.bean.NotesTagBean;
import com.selnerel.platform.ptenotes.bean.NotesTagList;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;
import java.util.Map;

public class NotesBiz {
   /**
    * Uploads the files to the resource server's upload path with upFiles. Unlike the other
    * helpers, it adds no auth header and leaves all reply handling to the passed callback.
    */
   public static  void addResuse(List<File> file, OkHttpCallBckImp okHttpCallBckImp){
        String OSS_SERVER = Constant.RESOURCE_SERVER+"/service/resource/fastdfs/upload/files";
      if(!StringUtils.isEmpty(OSS_SERVER)) {
          MyOkHttp.getInstance().upFiles(OSS_SERVER,file,okHttpCallBckImp);
      }
   }

    /**
     * Creates one tag from name, and the reply is read as a NotesTagBean.
     */
    public static void addTag(String token,String name,MyNetBack myNetBack){
        MyOkHttp instance = MyOkHttp.getInstance();
        instance.addHeader("x-auth-token",token);
        instance.addParam("name",name);
        instance.url(Constant.NET_BASE_URL+"/service/api/pet/notes/tag/add");
        instance.enqueue(new OkHttpCallBckImp(myNetBack,new TypeToken<NotesTagBean>(){}.getType()));

    }
    /**
     * Sends several tags in one string parameter and reads the reply as a list of
     * NotesTagList.PetNotesTag.
     */
    public static void addTagList(String token,String tags, MyNetBack myNetBack){
        MyOkHttp instance = MyOkHttp.getInstance();
        instance.addHeader("x-auth-token",token);
        instance.addParam("tags",tags);
        instance.url(Constant.NET_BASE_URL+"/service/api/pet/notes/tag/add/mult");
        instance.enqueue(new OkHttpCallBckImp(myNetBack,new TypeToken<List<NotesTagList.PetNotesTag>>(){}.getType()));
    }
    /**
     * Deletes the notes whose ids the caller packs into the single petNotesIds string. The reply
     * type reuses NotesTagBean.
     */
    public static void deleteNotes(String token,String  petNotesIds, MyNetBack myNetBack){
        MyOkHttp instance = MyOkHttp.getInstance();
        instance.addHeader("x-auth-token",token);
        instance.addParam("petNotesIds",petNotesIds);
        instance.url(Constant.NET_BASE_URL+"/service/api/pet/notes/delete");
        instance.enqueue(new OkHttpCallBckImp(myNetBack,new TypeToken<NotesTagBean>(){}.getType()));
    }
    /**
     * Fetches the tag list with only the token and reads the reply as NotesTagList.
     */
    public static void getTags(String token,MyNetBack myNetBack){
        MyOkHttp instance = MyOkHttp.getInstance();
        instance.addHeader("x-auth-token",token);
        instance.url(Constant.NET_BASE_URL+"/service/api/pet/notes/tag/list");
        instance.enqueue(new OkHttpCallBckImp(myNetBack,new TypeToken<NotesTagList>(){}.getType()));
    }
    /**
     * Deletes tags by the tagIds string and reads the reply as a plain String.
     */
    public static void deleteTag(String token,String tagIds,MyNetBack myNetBack){
        MyOkHttp instance = MyOkHttp.getInstance();
        instance.addParam("tagIds",tagIds);
        instance.addHeader("x-auth-token",token);
        instance.url(Constant.NET_BASE_URL+"/service/api/pet/notes/tag/delete");
        instance.enqueue(new OkHttpCallBckImp(myNetBack,new TypeToken<String>(){}.getType()));
    }

    public static void addNotes(String token, Map<String,String> map, MyNetBack myNetBack){
        MyOkHttp instance = MyOkHttp.getInstance();
        // Each map entry becomes one parameter with the same key and value. A null or empty map
        // sends the request with only the token header.
        if (map != null&&!map.isEmpty()){
            for (Map.Entry<String,String> m :map.entrySet()){
                instance.addParam(m.getKey(),m.getValue());
            }
        }
        instance.addHeader("x-auth-token",token);
        instance.url(Constant.NET_BASE_URL+"/service/api/pet/notes/add");
        instance.enqueue(new OkHttpCallBckImp(myNetBack,new TypeToken<String>(){}.getType()));

    }
    /**
     * Same request shape as addNotes, sent to the notes update path.
     */
    public static void updateNotes(String token, Map<String,String> map, MyNetBack myNetBack){
        MyOkHttp instance = MyOkHttp.getInstance();
        if (map != null&&!map.isEmpty()){
            for (Map.Entry<String,String> m :map.entrySet()){
                instance.addParam(m.getKey(),m.getValue());
            }
        }
        instance.addHeader("x-auth-token",token);
        instance.url(Constant.NET_BASE_URL+"/service/api/pet/notes/update");
        instance.enqueue(new OkHttpCallBckImp(myNetBack,new TypeToken<String>(){}.getType()));

    }

    /**
     * Paging values are sent as decimal strings, so curPage 2 and pageSize 20 become "2" and "20".
     * The reply is read as a NotesListBean.
     */
    public static void getNotesList(String token,int curPage,int pageSize, MyNetBack myNetBack){
        MyOkHttp instance = MyOkHttp.getInstance();
        instance.addParam("curPage",curPage+"");
        instance.addParam("pageSize",pageSize+"");
        instance.addHeader("x-auth-token",token);
        instance.url(Constant.NET_BASE_URL+"/service/api/pet/notes/listByPage");
        instance.enqueue(new OkHttpCallBckImp(myNetBack,new TypeToken<NotesListBean>(){}.getType()));
    }

    /**
     * Copies the map into parameters like updateNotes, but sends them to the tag update path
     * rather than the notes update path.
     */
    public static void upNotes(String token, Map<String,String> map, MyNetBack myNetBack){
        MyOkHttp instance = MyOkHttp.getInstance();
        if (map != null&&!map.isEmpty()){
            for (Map.Entry<String,String> m :map.entrySet()){
                instance.addParam(m.getKey(),m.getValue());
            }
        }
        instance.addHeader("x-auth-token",token);
        instance.url(Constant.NET_BASE_URL+"/service/api/pet/notes/tag/update");
        instance.enqueue(new OkHttpCallBckImp(myNetBack,new TypeToken<String>(){}.getType()));
    }






    /**
     * Searches notes page by page. curPage and pageSize are always sent, while content and petId
     * are optional filters.
     */
    public static void serachNotes(String token,String content,int curPage,int pageSize,String petId, MyNetBack myNetBack){
        MyOkHttp instance = MyOkHttp.getInstance();
        instance.addHeader("x-auth-token",token);
        // With no braces, this check guards only the next addParam, so an empty content simply
        // leaves out the filter.
        if(!StringUtils.isEmpty(content))
        instance.addParam("content",content);
        instance.addParam("curPage",curPage+"");
        instance.addParam("pageSize",pageSize+"");
        if(!StringUtils.isEmpty(petId))
            instance.addParam("petId",petId);
        instance.url(Constant.NET_BASE_URL+"/service/api/pet/notes/search");
        instance.enqueue(new OkHttpCallBckImp(myNetBack,new TypeToken<NotesListBean>(){}.getType()));
    }


}
