/*
 * Holds Mockito and PowerMock statement templates with placeholders p1 and p2. Each getter fills
 * them with String.replace and returns one statement, or a try/catch block, of generated test
 * source. For an object created with new, getMockNewMidObjStr declares the mock mockp1 and the
 * whenNew templates then return it. Those outputs must therefore be emitted in that order and with
 * the same type.
 */
package com.galnovex.uat.testcode.model;

/**
 * Mock模型
 */
public class MockObjectModel {
	
	/**
	 * p1 is replaced before p2, and replace changes every occurrence:
	 * getMockObjectDef("svc","Service") gives "Service svc = mock(Service.class);".
	 */
	private String mockObjDefStr = "p1 p2 = mock(p1.class);\n"; 
    		private String mockObjDeepDefStr = "p1 p2 = mock(p1.class,RETURNS_DEEP_STUBS);\n";
    		
    		/**
    		 * The variable name is "mock" plus the type, e.g. type Foo gives "Foo mockFoo =
    		 * PowerMockito.mock(Foo.class,RETURNS_DEEP_STUBS);".
    		 */
    		private String mockNewMidObjStr= "p1 mockp1 = PowerMockito.mock(p1.class,RETURNS_DEEP_STUBS);\n";
    		
    		//mockp1 为 中间临时需要被mock的new 对象
    		
    		private String mockNewObjDefStr = "try {\n" +
    			"PowerMockito.whenNew(p1.class).withNoArguments().thenReturn(mockp1);\n"+
    					"} catch (Exception e1) {\n" +
    					"e1.printStackTrace();\n" +
    					"}\n";
    		
    		/**
    		 * Like the no-argument version, but it matches a constructor called with one String
    		 * argument; the mockp1 reference becomes mockFoo for type Foo.
    		 */
    		private String  mockNewObjDefWithArgStr = "try {\n" +
    				"PowerMockito.whenNew(p1.class).withArguments(anyString()).thenReturn(mockp1);\n"+
				"} catch (Exception e1) {\n" +
					"e1.printStackTrace();\n" +
						"}\n";
    		
    		/**
    		 * getMockMethodDef("dao.find()","result") gives
    		 * "when(dao.find()).thenReturn(result);".
    		 */
    		private String mockMethodDefStr = "when(p1).thenReturn(p2);\n";
    		
    		/**
    		 * No dot is written between when(p1) and p2, so the stement argument must start with
    		 * one: ("dao",".save(x)") gives "doNothing().when(dao).save(x);".
    		 */
    		private String mockVoidMethodDefString = "doNothing().when(p1)p2;\n";
    		
    		
    		public String getMockObjectDef(String paramName,String type){
    			return this.mockObjDefStr.replace("p1", type).replace("p2", paramName);
    			
    		}
    		
    	
    		public String getMockObjectDeepDef(String paramName,String type){
    			return this.mockObjDeepDefStr.replace("p1", type).replace("p2", paramName);
    			
    			
    		}
    		
    		
    		public String getMockNewObjectDefNoArgs(String type){
    			return this.mockNewObjDefStr.replace("p1", type);
    		}
    		
    		
    		public  String getMockNewObjectDefWithArgs(String type){
    			return this.mockNewObjDefWithArgStr.replace("p1", type);
    		}
    		
    		public final String getMockNewMidObjStr(String type){
    			return this.mockNewMidObjStr.replace("p1", type);
    		}
    		
    		
    		public String  getMockMethodDef(String stement,String returntype){
    			return this.mockMethodDefStr.replace("p1", stement).replace("p2", returntype);
    		}
    		
    		
    		public String  getMockVoidMethodDef(String paraName,String stement){
    			return this.mockVoidMethodDefString.replace("p1", paraName).replace("p2", stement);
    		}

}
