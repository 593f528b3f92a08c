package request

/**
 * What one tool run is asked to do; DevelopmentToolsService picks the tool by its class.
 */
interface ToolRequest
