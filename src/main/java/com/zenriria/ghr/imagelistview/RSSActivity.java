/*
 * Shows a ListView of 100 rows built from in-memory maps, each holding a title, a content text and
 * an image URL. onCreate first fills dirList and then attaches an anonymous BaseAdapter. Its
 * getView reads the map at a position, sets the two TextViews, and passes the URL and the
 * ImageView to the adapter's ImageLoader.
 */
package com.zenriria.ghr.imagelistview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenriria.ghr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RSSActivity extends Activity{
	
    ListView listview;
    ArrayList<HashMap<String, Object>> dirList;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_rs);
        
        listview = (ListView)findViewById(R.id.listView);
        //添加数据

        dirList = new ArrayList<HashMap<String, Object>>();
 
        // Every row gets the same three values, and the keys "title", "content" and "pic" must
        // match the ones read back in getView.
        for(int i = 0; i < 100; i++)
        {
                 HashMap<String, Object> map = new HashMap<String, Object>();
                 map.put("title", "0000");
                 map.put("content","00000000000");
                 map.put("pic", "http://static.oschina.net/uploads/ad/question_banner_one_1122_grycp.jpg");
                dirList.add(map);
        }
        
        //创建适配器
        BaseAdapter adapter = new BaseAdapter() {
                // One ImageLoader is built with the application context when the adapter is
                // created, and all rows share it.
                public ImageLoader imageLoader=new ImageLoader(getApplicationContext());
                @Override
                public int getCount() {
                        return dirList.size();
                }
               
                @Override
                public Object getItem(int position) {
                        return dirList.get(position);
                }

                @Override
                public long getItemId(int position) {
                        // The row id is simply the position, so ids follow the order of dirList.
                        return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                         // Each call inflates a new row from listview_dir with no parent and fills
                         // it from the map at position.
                         View item = getLayoutInflater().inflate(R.layout.listview_dir, null);
                         HashMap<String, Object> map = dirList.get(position);
                         TextView textView_title = (TextView) item.findViewById(R.id.textView);
                         TextView textView_content = (TextView) item.findViewById(R.id.textView2);
                         ImageView imageView_title = (ImageView) item.findViewById(R.id.imageView);
                         textView_title.setText((String) map.get("title"));
                         textView_content.setText((String) map.get("content"));
                         imageLoader.DisplayImage((String) map.get("pic"), imageView_title);
                        return item;
                }
        };
        
        listview.setAdapter(adapter);
	}
}
