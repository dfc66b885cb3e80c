/*
 * Shares one Project instance process-wide through a mutable static field.
 */
package com.auto.global;

import com.auto.data.Project;

public class Global
{
	public static Project project;	//内存中的整个项目数据结构
}
