package ${PackageName}.parser;

import ${PackageName}.bean.${DataClassName};

import com.google.gson.Gson;
<#if isList == "true">
import com.google.gson.reflect.TypeToken;

import java.util.List;
</#if>

public class ${ClassName}
{
<#if isList == "true">
	public List<${DataClassName}> parse(String response)
	{
		return new Gson().fromJson(response, new TypeToken<List<${DataClassName}>>(){}.getType());
	}
<#else>
	public ${DataClassName} parse(String response)
	{
		return new Gson().fromJson(response, ${DataClassName}.class);
	}
</#if>
}
