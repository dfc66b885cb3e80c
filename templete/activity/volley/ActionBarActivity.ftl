<#if isList == "true"><#assign Result = "List<" + DataName + ">"><#else><#assign Result = DataName></#if>
package ${PackageName};

import ${PackageName}.bean.${DataName};
import ${PackageName}.task.${TaskName};

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;
<#if isList == "true">

import java.util.List;
</#if>

public class ${ClassName} extends ActionBarActivity
{
	// the address that the ${ReqType} request is sent to
	private static final String URL = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.${LayoutName});
		new ${TaskName}(this).execute(URL, new ${TaskName}.Listener()
		{
			@Override
			public void onSuccess(${Result} result)
			{
				showData(result);
			}

			@Override
			public void onError(Exception error)
			{
				Toast.makeText(${ClassName}.this, error.toString(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	// shows the data that the request returned
	private void showData(${Result} result)
	{
	}
}
