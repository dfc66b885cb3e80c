<#if isList == "true"><#assign Result = "List<" + DataClassName + ">"><#else><#assign Result = DataClassName></#if>
package ${PackageName}.task;

import ${PackageName}.bean.${DataClassName};
import ${PackageName}.parser.${ParserName};

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
<#if isList == "true">

import java.util.List;
</#if>

public class ${ClassName}
{
	public interface Listener
	{
		void onSuccess(${Result} result);

		void onError(Exception error);
	}

	private Context context;

	public ${ClassName}(Context context)
	{
		this.context = context;
	}

	public void execute(String url, final Listener listener)
	{
		StringRequest request = new StringRequest(Request.Method.${ReqType}, url,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						try
						{
							listener.onSuccess(new ${ParserName}().parse(response));
						}catch(Exception e)
						{
							listener.onError(e);
						}
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						listener.onError(error);
					}
				});
		Volley.newRequestQueue(context).add(request);
	}
}
