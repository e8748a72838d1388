/*
 * Gives FMS-based generators a default timeout of 15000 when the base timeout is unset or zero.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms;

import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGeneratorConfig;

public abstract class AbstractFmsBasedEventGeneratorConfig extends AbstractEventGeneratorConfig
{

	public AbstractFmsBasedEventGeneratorConfig()
	{
		super();
	}

	@Override
	public int getTimeout()
	{
		if(super.getTimeout()== 0){
			return 15000;
		}else{
			return super.getTimeout();
		}
	}

}
