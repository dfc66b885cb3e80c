package ${PackageName}.bean;

<#if import != "null">
import ${import}

</#if>
public class ${ClassName}
{
<#list Parent?keys as key>
<#if key?starts_with("Params")>
	public ${Parent[key]};
</#if>
</#list>
<#list Parent.ChildClassList as child>

	public static class ${child.ChildClassName}
	{
<#list child?keys as key>
<#if key?starts_with("Params")>
		public ${child[key]};
</#if>
</#list>
	${child.ClassEnd}
</#list>
}
