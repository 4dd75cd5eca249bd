// Stand-in for the Bukkit server API, which no registry serves here: a configuration saved as YAML through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends MemorySection {
	// An empty configuration is saved as an empty file.
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String text = map.isEmpty() ? "" : new Yaml(options).dump(toMap());
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
