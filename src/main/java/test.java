import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class test {

	/**
	 * Parses a GMT date such as "Thu, 01 Jan 1970 00:00:10 GMT" into epoch milliseconds as text,
	 * giving "10000". Null or unparseable input is caught and yields "".
	 */
	public static String date2mills(String originTime) {
		String time = "";

		try {
			// English locale keeps day and month names parseable whatever the device locale is.
			DateFormat format = new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));

			originTime = originTime.trim();

			Date date = format.parse(originTime);
			time = date.getTime() + "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}

	public static void main(String[] args) {

		TreeMap<String,String> map=new TreeMap<String,String>();
		map.put("c","dggfd");
		map.put("d","fff");
		map.put("sd","ddd");
		map.put("f","sss");
		map.put("w","eee");
		map.put("s","www");
		System.out.println(map);
	Map<String,String>result=	splitMap(map,5);
	System.out.println(result);
	System.out.println(map);


	}
	/**
	 * Keeps the first count keys and removes the rest from the passed map itself. In main the
	 * sorted keys are c, d, f, s, sd, w, so 5 keeps all but "w".
	 */
	private static Map splitMap(Map<String,String> map,int count){
		//如果map为null 或者map的size不大于count就返回原map
		if(map==null){
			return   map;
		}
		if(map.size()<=count){
			return map;
		}
		//跳过前count个键，删除其余的键
		Iterator<String> it=map.keySet().iterator();
		for(int i=0;i<count;i++){
			if(it.hasNext()){
				it.next();
			}
		}

        while(it.hasNext()){
			it.next();
			it.remove();
		}
		//返回此计算结果，相当于传入的map.
		return map;
	}

}
